/*
 * Shows album folders in a horizontal strip and, once one is tapped, that album's photos in a
 * three-column grid below. Each photo tap appends to MyApplication's shared selection and
 * refreshes the count. Done opens the photo editor only when the selection is not empty. onResume
 * recounts, so the label reflects changes made on later screens when the user comes back.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.Adapters.PhotosAdapter;
import com.tormedor.imagetovideomaker.Adapters.albumsAdapter;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;

/**
 * Photo picker: albums on top, the chosen album's photos below; each tap adds a photo to the
 * selection, and Done opens the editor on it.
 */
public class SelectPhotosAct extends AppCompatActivity {
    private MyApplication myApplication;
    private RecyclerView rvPhotos;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photos);
        myApplication = MyApplication.getInstance();
        tvCount = findViewById(R.id.tvCount);
        rvPhotos = findViewById(R.id.rvPhotos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));

        // Building this adapter queries the media store for folders, which also fills the album
        // map that showAlbum reads from.
        albumsAdapter adapterAlbums = new albumsAdapter(this);
        adapterAlbums.setOnItemClickListner(new OnItemClickListner<String>() {
            @Override
            public void onItemClick(View view, String folder) {
                showAlbum(folder);
            }
        });
        RecyclerView rvAlbums = findViewById(R.id.rvAlbums);
        rvAlbums.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAlbums.setAdapter(adapterAlbums);

        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myApplication.getSelectedImages().isEmpty()) {
                    Toast.makeText(SelectPhotosAct.this, "Select at least one photo", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(SelectPhotosAct.this, PhotoEditorActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCount();
    }

    private void showAlbum(String folder) {
        // A new adapter is set for each album rather than updating one, so the grid always shows
        // exactly the tapped folder's list.
        rvPhotos.setAdapter(new PhotosAdapter(myApplication.getImageByAlbum(folder), new OnItemClickListner<ImageData>() {
            @Override
            public void onItemClick(View view, ImageData item) {
                // There is no duplicate check, so tapping the same photo twice adds it twice, and
                // it then appears twice in the video.
                myApplication.addSelectedImage(item);
                updateCount();
            }
        }));
    }

    private void updateCount() {
        // This counts the whole shared selection, not the current album, so photos picked in
        // several albums add up.
        tvCount.setText(myApplication.getSelectedImages().size() + " selected");
    }
}
