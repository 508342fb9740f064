package app.photo.video.editor.collage.activities;

import android.support.v7.app.AppCompatActivity;

public class EitImageActivityMain extends AppCompatActivity {
}
