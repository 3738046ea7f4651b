/*
 * Makes an ImageView positioned by left and top margins inside a RelativeLayout.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LayoutUtil {
    /** An ImageView for a RelativeLayout, placed at left, top with the given size. */
    public static ImageView createImageView(Context context, int left, int top, int width, int height) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        imageView.setLayoutParams(params);
        // FIT_XY stretches the drawable to exactly width by height, so a different aspect ratio
        // distorts it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
