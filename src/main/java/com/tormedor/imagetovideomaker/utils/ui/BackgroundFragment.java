/*
 * Base for editor panels: visibility check and show.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.support.v4.app.Fragment;

/**
 * An editor panel, added hidden; show() brings it up. The background panel has no content.
 */
public class BackgroundFragment extends Fragment {
    public boolean getShowFragment() {
        return !isHidden();
    }

    public void show() {
        // commit() runs later, so getShowFragment may still report hidden right after show().
        getFragmentManager().beginTransaction().show(this).commit();
    }
}
