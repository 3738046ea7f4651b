/*
 * Lists the folders returned by MyApplication.getFolderList, which rescans the media store and
 * refills the shared album map when this adapter is built. Each row looks up its folder's images
 * in that map for the count and uses the first image as the cover. A click passes the folder name
 * to the listener set through setOnItemClickListner.
 */
package com.tormedor.imagetovideomaker.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.imagetovideomaker.Activity.OnItemClickListner;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The albums of the device's images: cover, name and number of photos; a click gives the name.
 */
public class albumsAdapter extends RecyclerView.Adapter<albumsAdapter.Holder> {
    private final Context context;
    private final MyApplication myApplication = MyApplication.getInstance();
    private final ArrayList<String> folders;
    private OnItemClickListner<String> clickListner;

    public albumsAdapter(Context context) {
        this.context = context;
        // Constructing the adapter is what loads the albums, so getImageByAlbum returns null for
        // every folder until one of these adapters has been made.
        this.folders = myApplication.getFolderList();
    }

    public void setOnItemClickListner(OnItemClickListner<String> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.items_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String folder = folders.get(position);
        ArrayList<ImageData> images = myApplication.getImageByAlbum(folder);
        holder.tvName.setText(folder);
        holder.tvCount.setText(String.valueOf(images.size()));
        // The map lists each folder's images by DATE_ADDED descending, so index 0 is the most
        // recently added photo.
        Glide.with(context).load(new File(images.get(0).imagePath)).into(holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListner != null) {
                    // The name is the map key, so the listener can pass it straight to
                    // getImageByAlbum.
                    clickListner.onItemClick(view, folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvCount;

        Holder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.ivAlbumCover);
            tvName = view.findViewById(R.id.tvAlbumName);
            tvCount = view.findViewById(R.id.tvAlbumCount);
        }
    }
}
