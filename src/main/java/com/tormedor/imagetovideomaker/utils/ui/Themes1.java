/*
 * Each theme constant carries its thumbnail drawable and its own drawTransition that paints one
 * in-between frame onto a canvas, from progress 0 (first photo) to 1 (next photo).
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormedor.imagetovideomaker.R;

/**
 * The themes of the preview, each with its thumbnail and its way from one photo to the next. The
 * name (toString) names the theme's frame folder.
 */
public enum Themes1 {
    Fade(R.drawable.theme_fade) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            // The outgoing photo is drawn opaque underneath; the incoming one covers it with
            // rising alpha, e.g. progress 0.5 gives alpha 127.
            canvas.drawBitmap(from, 0, 0, null);
            Paint paint = new Paint();
            paint.setAlpha((int) (255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    Slide(R.drawable.theme_slide) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            // Both photos move left together: width 480 at progress 0.25 puts from at -120 and to
            // at 360.
            float shift = canvas.getWidth() * progress;
            canvas.drawBitmap(from, -shift, 0, null);
            canvas.drawBitmap(to, canvas.getWidth() - shift, 0, null);
        }
    },
    Zoom(R.drawable.theme_zoom) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            canvas.drawBitmap(from, 0, 0, null);
            // The incoming photo grows from the canvas centre over the outgoing one, reaching full
            // size at progress 1.
            canvas.scale(progress, progress, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(to, 0, 0, null);
        }
    };

    private final int themeDrawable;

    Themes1(int themeDrawable) {
        this.themeDrawable = themeDrawable;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }

    /** Draws the frame that stands at progress (0 to 1) of the way from one photo to the next. */
    public abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress);
}
