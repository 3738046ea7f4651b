/*
 * Holds the screen width in pixels, which reads zero until init runs.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.content.Context;

public class Config {
    public static int SCREENWIDTH;

    public static void init(Context context) {
        SCREENWIDTH = context.getResources().getDisplayMetrics().widthPixels;
    }
}
