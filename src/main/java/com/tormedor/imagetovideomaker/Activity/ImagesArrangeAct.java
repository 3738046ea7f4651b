/*
 * Reuses the photo-picker layout with the album strip hidden to show the shared selection in a
 * three-column grid. The adapter is given that very list, so a drag in onMove reorders
 * MyApplication's selection in place. The preview opened by Done therefore sees the new order.
 * Swiping is switched off, and the null click listener makes taps do nothing.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.Adapters.PhotosAdapter;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import java.util.ArrayList;

/**
 * The edited photos in order; a drag moves one to another place in the selection, and Done opens
 * the preview.
 */
public class ImagesArrangeAct extends AppCompatActivity {
    ItemTouchHelper.Callback dragCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photos);
        findViewById(R.id.rvAlbums).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvCount)).setText("Drag to arrange");

        final ArrayList<ImageData> selected = MyApplication.getInstance().getSelectedImages();
        final PhotosAdapter adapter = new PhotosAdapter(selected, null);
        RecyclerView rvPhotos = findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setAdapter(adapter);
        // Dragging is allowed in all four directions because a grid item can move sideways as well
        // as between rows; the second argument, 0, turns off swiping.
        dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition(), toPosition = to.getAdapterPosition();
                // Removing and then inserting shifts the items in between: moving from 0 to 2 in
                // [A,B,C] gives [B,C,A], which matches what notifyItemMoved tells the grid.
                selected.add(toPosition, selected.remove(fromPosition));
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        new ItemTouchHelper(dragCallback).attachToRecyclerView(rvPhotos);

        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ImagesArrangeAct.this, VideoEditAct.class));
            }
        });
    }
}
