/*
 * Adapter for a row of square icon tiles: it keeps the picked index, repaints every tile on a tap
 * so only the picked one can carry the selected colour, then passes the index to the listener.
 */
package com.tormedor.imagetovideomaker.utils.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Icons in a row; a tap hands the icon's index to the listener.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {
    public interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int index);
    }

    /**
     * Kept as passed, not copied; its length is the item count.
     */
    private final int[] icons;
    private final CurrentCollageIndexChangedListener listener;
    private final int normalColor;
    private final int selectedColor;
    /** true: the icon fills its square; false: it is fitted inside, with a margin. */
    private final boolean fillIcon;
    /** true: the picked icon stands on the selected colour. */
    private final boolean markSelected;
    /**
     * -1 means nothing picked yet, so no tile gets the selected colour.
     */
    private int selectedIndex = -1;

    public MyAdapter(int[] icons, CurrentCollageIndexChangedListener listener, int normalColor, int selectedColor,
                     boolean fillIcon, boolean markSelected) {
        this.icons = icons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.fillIcon = fillIcon;
        this.markSelected = markSelected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // 64 dp in pixels: density 2 gives 128 px tiles with 16 px padding when fitted.
        int side = (int) (64 * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        imageView.setScaleType(fillIcon ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        if (!fillIcon) {
            imageView.setPadding(side / 8, side / 8, side / 8, side / 8);
        }
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(icons[position]);
        // Set on every bind because recycled views keep the colour of their last item.
        imageView.setBackgroundColor(markSelected && position == selectedIndex ? selectedColor : normalColor);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from the holder at click time, since the bind-time position goes stale
                // after the list changes.
                selectedIndex = holder.getAdapterPosition();
                // Rebinding all tiles clears the colour from the previously picked one.
                notifyDataSetChanged();
                // The listener runs after the repaint is requested.
                listener.onIndexChanged(selectedIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
