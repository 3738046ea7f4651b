/*
 * Polls the static progress counter of CreateVideoService every 200 ms on the main thread and
 * shows it in a bar and a label. The watcher posts itself again until the value reaches 100, then
 * opens the creations list and finishes this screen. onDestroy removes the pending callback, so no
 * tick runs against a destroyed screen.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.CreateVideoService;

/**
 * Shows how far CreateVideoService has got; when the video is written, opens My Creation.
 */
public class CreateVideoProgressAct extends AppCompatActivity {
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView tvProgress;
    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            // The value is read once per tick, so the bar, the label and the completion check all
            // use the same number even if the service writes a new one meanwhile.
            int progress = CreateVideoService.progress;
            progressBar.setProgress(progress);
            tvProgress.setText("Making your video... " + progress + "%");
            // At 100 the repost is skipped, which ends the polling loop.
            if (progress >= 100) {
                startActivity(new Intent(CreateVideoProgressAct.this, myCreationVideoAct.class));
                finish();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video_progress);
        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
        handler.post(watcher);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(watcher);
        super.onDestroy();
    }
}
