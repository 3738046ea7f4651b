/*
 * Starts ImageCreatorService for the current theme and, while the screen is visible, shows the
 * frame paths the service appends to MyApplication.video_images, one every 100 ms, looping. The
 * player keeps reposting even while no frames exist, so the preview appears as soon as the service
 * writes its first frame. Back sets the shared bbreak flag so the service stops. Make Video
 * proceeds only when frames exist and the generator has finished, then starts the encoder service
 * and its progress screen.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormedor.imagetovideomaker.Adapters.ThemeAdapter;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.CreateVideoService;
import com.tormedor.imagetovideomaker.VideoViewUtils.ImageCreatorService;
import com.tormedor.imagetovideomaker.utils.MyApplication;

/**
 * Preview: plays the frames that ImageCreatorService makes for the current theme; the themes
 * below switch it, and Make Video turns the frames into a video file.
 */
public class VideoEditAct extends AppCompatActivity {
    /**
     * 100 ms per frame is ten frames a second, the same rate as CreateVideoService.FPS, so the
     * preview runs at the speed of the final video.
     */
    private static final int FRAME_MILLIS = 100;
    private MyApplication myApplication;
    private ImageView ivPreview;
    private final Handler handler = new Handler();
    private int frame = 0;
    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            int size = myApplication.video_images.size();
            if (size > 0) {
                // Wraps to the start when the list ends or was cleared under the player: with 24
                // frames, index 24 becomes 0.
                if (frame >= size) {
                    frame = 0;
                }
                ivPreview.setImageBitmap(BitmapFactory.decodeFile(myApplication.video_images.get(frame++)));
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        myApplication = MyApplication.getInstance();
        ivPreview = findViewById(R.id.ivPreview);
        RecyclerView rvThemes = findViewById(R.id.rvThemes);
        rvThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvThemes.setAdapter(new ThemeAdapter(this));
        findViewById(R.id.tvMakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeVideo();
            }
        });

        // Clears the stop flag and the old frames before starting the service, so the service does
        // not stop at once and the player does not show another theme's frames.
        MyApplication.bbreak = false;
        myApplication.video_images.clear();
        startService(new Intent(this, ImageCreatorService.class)
                .putExtra("selected_theme", myApplication.getCurrentTheme()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(player);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(player);
    }

    /** Plays again from the first frame, as the theme's frames are made anew. */
    public void reset() {
        frame = 0;
        ivPreview.setImageDrawable(null);
    }

    @Override
    public void onBackPressed() {
        MyApplication.bbreak = true;
        super.onBackPressed();
    }

    private void makeVideo() {
        // Encoding while the generator still runs would copy an incomplete frame list.
        if (myApplication.video_images.isEmpty() || MyApplication.isMyServiceRunning(this, ImageCreatorService.class)) {
            Toast.makeText(this, "Please wait, the preview is still being made", Toast.LENGTH_SHORT).show();
            return;
        }
        CreateVideoService.progress = 0;
        startService(new Intent(this, CreateVideoService.class));
        startActivity(new Intent(this, CreateVideoProgressAct.class));
    }
}
