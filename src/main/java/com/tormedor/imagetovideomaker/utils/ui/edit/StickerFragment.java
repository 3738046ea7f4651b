/*
 * Reuses the filter row with sticker icons, sending a pick to addStickerView rather than
 * updateFilter.
 */
package com.tormedor.imagetovideomaker.utils.ui.edit;

import com.tormedor.imagetovideomaker.Activity.PhotoEditorActivity;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.ui.FilterFragment;

/**
 * The stickers in a row; a pick adds that sticker over the photo.
 */
public class StickerFragment extends FilterFragment {
    @Override
    protected int[] getIcons() {
        // Four icons, so the listener index runs 0 to 3 and maps straight into this array.
        return new int[]{R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};
    }

    @Override
    protected void onPick(PhotoEditorActivity editor, int res) {
        editor.addStickerView(res);
    }
}
