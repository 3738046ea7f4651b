/*
 * Builds the frames in one pass over a copy of the selection. Each photo is fitted into a
 * 480-pixel square; then the theme draws eight blended frames from the previous photo to it, and
 * the photo itself is written once but listed eight times. Before every write, addFrame checks the
 * shared bbreak flag and the current theme, so leaving the preview or switching theme ends the run
 * early. Frame files are numbered in play order from 0.jpg upward.
 */
package com.tormedor.imagetovideomaker.VideoViewUtils;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;

import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.utils.MyApplication;
import com.tormedor.imagetovideomaker.utils.ui.BitmapUtil;
import com.tormedor.imagetovideomaker.utils.ui.Themes1;

import java.io.File;
import java.util.ArrayList;

/**
 * Makes the preview frames of the selected photos for the theme named in the extra
 * "selected_theme": each photo is held, then the theme's transition leads to the next. Each frame
 * is a JPEG in the theme's folder, its path added to MyApplication.video_images once per frame.
 */
public class ImageCreatorService extends IntentService {
    public static final int SIZE = 480;
    static final int HOLD = 8;
    static final int TRANSITION = 8;

    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApplication app = MyApplication.getInstance();
        String themeName = intent.getStringExtra("selected_theme");
        Themes1 theme = Themes1.valueOf(themeName);
        File dir = new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker/" + themeName);
        dir.mkdirs();
        Bitmap previous = null;
        int count = 0;
        for (ImageData image : new ArrayList<>(app.getSelectedImages())) {
            Bitmap current = squareFrame(image.imagePath);
            // The first photo has no previous one, so it skips the transition and opens with its
            // hold.
            for (int step = 1; previous != null && step <= TRANSITION; step++) {
                Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                // The fraction passed to the theme runs 1/9, 2/9 up to 8/9, stopping short of both
                // ends, which the held frames cover.
                theme.drawTransition(new Canvas(frame), previous, current, step / (float) (TRANSITION + 1));
                // count numbers files, not list entries: two photos give files 0 (held), 1 to 8
                // (transition) and 9 (held), but 24 entries in video_images.
                if (!addFrame(app, themeName, new File(dir, count++ + ".jpg"), frame, 1)) {
                    return;
                }
            }
            if (!addFrame(app, themeName, new File(dir, count++ + ".jpg"), current, HOLD)) {
                return;
            }
            previous = current;
        }
    }

    /** Writes the frame unless nobody wants it any more; false means stop. */
    private boolean addFrame(MyApplication app, String themeName, File file, Bitmap frame, int times) {
        if (MyApplication.bbreak || !themeName.equals(app.getCurrentTheme())) {
            return false;
        }
        String path = BitmapUtil.saveBitmapToLocal(file.getPath(), frame);
        // Listing one path several times holds that image for several frames without writing more
        // files.
        for (int i = 0; i < times; i++) {
            app.video_images.add(path);
        }
        return true;
    }

    /** The photo fitted into a black square of SIZE. */
    private static Bitmap squareFrame(String path) {
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Bitmap photo = BitmapUtil.resampleImage(path, SIZE);
        if (photo != null) {
            // The longer side is scaled to SIZE: a 960x480 photo gets scale 0.5 and is drawn
            // 480x240, centred from y 120.
            float scale = SIZE / (float) Math.max(photo.getWidth(), photo.getHeight());
            float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
            RectF dst = new RectF((SIZE - w) / 2, (SIZE - h) / 2, (SIZE + w) / 2, (SIZE + h) / 2);
            canvas.drawBitmap(photo, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return frame;
    }
}
