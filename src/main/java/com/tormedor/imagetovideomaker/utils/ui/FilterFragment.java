/*
 * A horizontal icon row built in code; the icon list and the pick action are hooks that subclasses
 * override, as StickerFragment does.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.imagetovideomaker.Activity.PhotoEditorActivity;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.ui.adapter.MyAdapter;

/**
 * The filter overlays in a row; a pick lays that overlay over the photo.
 */
public class FilterFragment extends BackgroundFragment {
    protected int[] getIcons() {
        return new int[]{R.drawable.filter1, R.drawable.filter2, R.drawable.filter3, R.drawable.filter4};
    }

    protected void onPick(PhotoEditorActivity editor, int res) {
        editor.updateFilter(res);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can map an index back to the same drawable id.
        final int[] icons = getIcons();
        // The row is created directly, so the inflater and container are not used.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // fillIcon false fits each icon inside a margin; markSelected true paints the picked icon
        // on colorPrimaryDark, others on colorPrimary.
        recyclerView.setAdapter(new MyAdapter(icons, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // The host activity must be PhotoEditorActivity, or this cast fails.
                onPick((PhotoEditorActivity) getActivity(), icons[index]);
            }
        }, ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), false, true));
        return recyclerView;
    }
}
