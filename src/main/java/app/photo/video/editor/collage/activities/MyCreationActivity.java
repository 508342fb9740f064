package app.photo.video.editor.collage.activities;

import android.support.v7.app.AppCompatActivity;

public class MyCreationActivity extends AppCompatActivity {
}
