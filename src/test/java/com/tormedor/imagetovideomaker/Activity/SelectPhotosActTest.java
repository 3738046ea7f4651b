/*
 * Runs SelectPhotosAct against a fake media provider and checks the album list, the order of
 * picked photos and the Done button. openPicker registers the provider before building the
 * activity and idles the main looper. The tests then tap rows by child index and read back album
 * names and counts, the selected count, the paths left in MyApplication's selection and the
 * activity started next.
 */
package com.tormedor.imagetovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotosActTest {
    /** The device's media store: three photos in two folders. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/photos/c1.jpg", "Camera"});
            cursor.addRow(new Object[]{"/photos/c2.jpg", "Camera"});
            cursor.addRow(new Object[]{"/photos/d1.jpg", "Download"});
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SelectPhotosAct openPicker() {
        // Registered under MediaStore.AUTHORITY before the activity is built, so the activity's
        // media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        SelectPhotosAct activity = Robolectric.buildActivity(SelectPhotosAct.class).setup().get();
        // Runs work posted during setup so album rows exist before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * item is a laid-out child index, so the row must be on screen.
     */
    private static String text(RecyclerView list, int item, int id) {
        return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPhotosOfAnAlbumOpenTheEditorInOrder() {
        SelectPhotosAct activity = openPicker();
        RecyclerView albums = activity.findViewById(R.id.rvAlbums);
        // Three rows in two folders give two albums, Camera with 2 and Download with 1, in the
        // order the rows came.
        assertEquals(2, albums.getChildCount());
        assertEquals("Camera 2 Download 1", text(albums, 0, R.id.tvAlbumName) + " " + text(albums, 0, R.id.tvAlbumCount)
                + " " + text(albums, 1, R.id.tvAlbumName) + " " + text(albums, 1, R.id.tvAlbumCount));

        albums.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = activity.findViewById(R.id.rvPhotos);
        // The second photo is tapped before the first; the selection checked below keeps tap
        // order, c2 then c1, not list order.
        photos.getChildAt(1).performClick();
        photos.getChildAt(0).performClick();
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());

        activity.findViewById(R.id.tvDone).performClick();
        assertEquals(new ComponentName(activity, PhotoEditorActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("/photos/c2.jpg", MyApplication.getInstance().getSelectedImages().get(0).imagePath);
        assertEquals("/photos/c1.jpg", MyApplication.getInstance().getSelectedImages().get(1).imagePath);
    }

    @Test
    public void doneWithNothingPickedStays() {
        SelectPhotosAct activity = openPicker();
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        // No next started activity means Done stayed on the picker.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
