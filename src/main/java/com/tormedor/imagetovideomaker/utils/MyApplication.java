/*
 * The application singleton that every screen and service reaches through getInstance, set in
 * onCreate before any activity runs. getFolderList rebuilds the album map from the media store,
 * and getImageByAlbum then reads from it. The selection list is handed out by reference, so
 * screens that reorder or replace items change it for everyone. video_images is synchronized
 * because the generator service appends on a worker thread while the preview reads it on the main
 * thread.
 */
package com.tormedor.imagetovideomaker.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.Adapters.MusicData;
import com.tormedor.imagetovideomaker.utils.ui.Themes1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds what the screens share: the albums of the device, the selected photos, the theme and the
 * frames made for it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** Set when nobody watches the preview any more, so ImageCreatorService stops making frames. */
    public static boolean bbreak = false;
    public Themes1 selected_theme = Themes1.values()[0];
    /** Paths of the preview frames in play order; written by ImageCreatorService's thread. */
    public final List<String> video_images = Collections.synchronizedList(new ArrayList<String>());
    private final LinkedHashMap<String, ArrayList<ImageData>> allAlbum = new LinkedHashMap<>();
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private MusicData musicData;
    /**
     * ImageCreatorService compares this name with equals; it starts as the first theme's name.
     */
    private String currentTheme = selected_theme.toString();
    private Bitmap bitmapOld;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks the class name of every running service; Integer.MAX_VALUE asks for all of them.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    /** Reads the device's images, grouped by folder, newest first; returns the folder names. */
    public ArrayList<String> getFolderList() {
        allAlbum.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageData data = new ImageData();
                data.setImagePath(cursor.getString(0));
                String folder = cursor.getString(1);
                // The first image of a new folder creates its list, and later images append to it;
                // a null folder name is a valid key and groups those images together.
                if (!allAlbum.containsKey(folder)) {
                    allAlbum.put(folder, new ArrayList<ImageData>());
                }
                allAlbum.get(folder).add(data);
            }
            cursor.close();
        }
        return new ArrayList<>(allAlbum.keySet());
    }

    public ArrayList<ImageData> getImageByAlbum(String folder) {
        // Returns the live map entry, or null for a name not seen in the last scan.
        return allAlbum.get(folder);
    }

    public ArrayList<ImageData> getSelectedImages() {
        // Returns the live list, not a copy, so callers' edits are seen everywhere.
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    public void ReplaceSelectedImage(ImageData imageData, int position) {
        // Replaces the item at that index, keeping the photo's place in the play order.
        selectedImages.set(position, imageData);
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }

    public void setBitmapOld(Bitmap bitmap) {
        this.bitmapOld = bitmap;
    }

    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }
}
