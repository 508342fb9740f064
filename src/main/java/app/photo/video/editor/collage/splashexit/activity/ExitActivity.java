package app.photo.video.editor.collage.splashexit.activity;

import android.support.v7.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity {
    public void handleBroadcast() {
    }
}
