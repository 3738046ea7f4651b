/*
 * Binds a list of ImageData to grid cells, loading each file with Glide and passing clicks to an
 * optional listener. It keeps the caller's list rather than a copy, so when that list is reordered
 * elsewhere and the adapter is notified, the grid changes to match.
 */
package com.tormedor.imagetovideomaker.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedor.imagetovideomaker.Activity.OnItemClickListner;
import com.tormedor.imagetovideomaker.R;

import java.io.File;
import java.util.List;

/**
 * A grid of photos: an album's in the picker, the selection's on the arrange screen.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.Holder> {
    private final List<ImageData> images;
    private final OnItemClickListner<ImageData> clickListner;

    public PhotosAdapter(List<ImageData> images, OnItemClickListner<ImageData> clickListner) {
        this.images = images;
        this.clickListner = clickListner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(new File(images.get(position).imagePath)).into(holder.ivPhoto);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener leaves the cells inert, which the arrange screen relies on.
                if (clickListner != null) {
                    // getAdapterPosition is read at click time, not taken from the position at
                    // binding, so after a drag the click still finds the item now in that cell.
                    clickListner.onItemClick(view, images.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;

        Holder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.ivPhoto);
        }
    }
}
