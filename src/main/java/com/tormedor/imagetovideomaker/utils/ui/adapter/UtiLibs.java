/*
 * Reads the platform status bar height resource by name, in pixels, or 0 when it is absent.
 */
package com.tormedor.imagetovideomaker.utils.ui.adapter;

import android.content.Context;

public class UtiLibs {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
