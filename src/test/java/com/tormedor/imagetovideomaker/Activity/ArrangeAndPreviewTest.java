/*
 * Robolectric tests for ordering the selected photos and for the themed preview: a drag reorders
 * the selection and Done opens the preview; the preview's frame service is run by hand, its frames
 * decoded and checked for pixel colours, and switching theme removes the old frames and remakes
 * them.
 */
package com.tormedor.imagetovideomaker.Activity;

import static com.tormedor.imagetovideomaker.Activity.PhotoEditorActivityTest.near;
import static com.tormedor.imagetovideomaker.Activity.PhotoEditorActivityTest.selectPhoto;
import static com.tormedor.imagetovideomaker.Activity.PhotoEditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArrangeAndPreviewTest {
    /**
     * Picks three one-colour photos in red, green, blue order through
     * PhotoEditorActivityTest.selectPhoto; later index checks rely on that order.
     */
    static void selectThreePhotos() throws Exception {
        selectPhoto("red.jpg", Color.RED, Color.RED);
        selectPhoto("green.jpg", Color.GREEN, Color.GREEN);
        selectPhoto("blue.jpg", Color.BLUE, Color.BLUE);
    }

    /** Runs the service that the app asked for last, as the system would, until it stops itself. */
    static void runStartedService() throws Exception {
        // Robolectric only records started services, so the intent is taken from its queue and the
        // service built and started by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        // Polls up to 1200 times 50 ms, about a minute, and returns quietly if the service never
        // stops; later assertions catch that.
        for (int i = 0; i < 1200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
    }

    static Bitmap frame(int index) {
        // The index-th path in video_images, which the started service fills.
        return BitmapFactory.decodeFile(MyApplication.getInstance().video_images.get(index));
    }

    @Test
    public void dragReordersSelectionThenDoneOpensPreview() throws Exception {
        selectThreePhotos();
        ImagesArrangeAct activity = Robolectric.buildActivity(ImagesArrangeAct.class).setup().get();
        settle();
        RecyclerView photos = activity.findViewById(R.id.rvPhotos);
        assertEquals(3, photos.getChildCount());
        // Moving position 0 onto 2 shifts the others up rather than swapping, so red ends last and
        // green first.
        activity.dragCallback.onMove(photos, photos.findViewHolderForAdapterPosition(0), photos.findViewHolderForAdapterPosition(2));
        assertTrue(MyApplication.getInstance().getSelectedImages().get(2).imagePath.endsWith("red.jpg"));
        assertTrue(MyApplication.getInstance().getSelectedImages().get(0).imagePath.endsWith("green.jpg"));
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals(new ComponentName(activity, VideoEditAct.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void previewPlaysThemeFramesAndAnotherThemeRemakesThem() throws Exception {
        selectThreePhotos();
        VideoEditAct activity = Robolectric.buildActivity(VideoEditAct.class).setup().get();
        // Opening the preview starts the frame service, which runs here to completion.
        runStartedService();
        assertEquals(40, MyApplication.getInstance().video_images.size()); // 3 photos held 8 frames, 2 transitions of 8
        int fade = frame(11).getPixel(240, 240); // 4/9 of the way from red to green
        // Both channels above 80 shows a blend rather than either photo alone.
        assertTrue(Color.red(fade) > 80 && Color.green(fade) > 80);
        // Advances the main looper 300 ms so playback puts a frame on the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(((ImageView) activity.findViewById(R.id.ivPreview)).getDrawable());

        RecyclerView themes = activity.findViewById(R.id.rvThemes);
        assertTrue(((CheckBox) themes.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        themes.getChildAt(1).findViewById(R.id.clickableView).performClick();
        settle();
        // The previous theme's frame folder, named after the constant, is removed when the theme
        // changes.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker/Fade").exists());
        assertTrue(((CheckBox) themes.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) themes.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        runStartedService();
        assertEquals(40, MyApplication.getInstance().video_images.size());
        // With Slide the same frame shows red at the left edge and green at the right, since both
        // photos move left together.
        assertTrue(near(frame(11).getPixel(10, 240), Color.RED) && near(frame(11).getPixel(470, 240), Color.GREEN));

        activity.onBackPressed();
        // Cleared first so an empty list proves the new run added nothing after the preview was
        // left.
        MyApplication.getInstance().video_images.clear();
        activity.startService(new Intent(activity, com.tormedor.imagetovideomaker.VideoViewUtils.ImageCreatorService.class)
                .putExtra("selected_theme", "Slide"));
        runStartedService();
        assertTrue(MyApplication.getInstance().video_images.isEmpty());
    }
}
