/*
 * Holds a sticker view and its bitmap together, in public fields that any caller may reassign.
 */
package com.tormedor.imagetovideomaker.utils.ui.edit;

import android.graphics.Bitmap;

/**
 * A text sticker: its view and the bitmap it was drawn from.
 */
public class ItemView {
    public StickerViewEdit view;
    public Bitmap bitmap;

    public ItemView(StickerViewEdit view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
