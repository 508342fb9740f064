/*
 * Forwards any broadcast it receives to the screen it was built with, calling
 * checkPermissionAndStart on a SplashActivity or handleBroadcast on an ExitActivity. It uses the
 * context from construction, not the one passed to onReceive, so a receiver built without one
 * ignores every broadcast.
 */
package app.photo.video.editor.collage.splashexit.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import app.photo.video.editor.collage.splashexit.activity.ExitActivity;
import app.photo.video.editor.collage.splashexit.activity.SplashActivity;

public class CloseReceiver extends WakefulBroadcastReceiver {
    Context context;

    public CloseReceiver() {
    }

    public CloseReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).checkPermissionAndStart();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).handleBroadcast();
        }
    }
}
