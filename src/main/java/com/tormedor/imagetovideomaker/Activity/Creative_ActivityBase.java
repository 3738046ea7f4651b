/*
 * Gives subclasses a shared loading dialog, a way to run work off the main thread with completion
 * delivered back on it, and a media-scanner hook. onClick does nothing here, so subclasses
 * override it to handle clicks.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tormedor.imagetovideomaker.utils.asyncloader.IDoBackGround;

/**
 * Base of the editing screens: a loading dialog, background work and the media scanner.
 */
public class Creative_ActivityBase extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog loading;

    @Override
    public void onClick(View view) {
    }

    public void showLoading() {
        // The dialog is built once and reused, so repeated showLoading calls show the same
        // non-cancelable dialog.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("Loading...");
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void doBackGround(final IDoBackGround task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a fresh thread, and onComplelted is queued on the UI thread only
                // after onDoBackGround returns, so the completion code can touch views.
                task.onDoBackGround(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onComplelted();
                    }
                });
            }
        }).start();
    }

    /** Lets the media scanner know of a written file, so galleries list it. */
    public void updateMedia(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
}
