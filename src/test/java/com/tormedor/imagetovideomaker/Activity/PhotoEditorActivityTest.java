/*
 * Drives PhotoEditorActivity under Robolectric on two JPEGs written to external storage and added
 * to the selection that MyApplication holds. Each test selects the photos before building the
 * activity, then clicks tabs, list rows and buttons or sends raw touches, calling settle after
 * each so posted work runs. It then checks views, pixel colours, saved files, the selection and
 * the next started activity. One photo is red over blue and the other plain green, so a few pixels
 * sampled with near can tell flips, rotation, blur and overlays apart.
 */
package com.tormedor.imagetovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;
import com.tormedor.imagetovideomaker.utils.ui.FileUtil;
import com.tormedor.imagetovideomaker.utils.ui.edit.StickerViewEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    /** Adds a photo to the selection: its top half in one colour, its bottom half in another. */
    static void selectPhoto(String name, int top, int bottom) throws Exception {
        // The whole 400 by 300 bitmap first takes the bottom colour; the clip then limits
        // drawColor to rows 0 to 149, so rows 150 to 299 keep the bottom colour.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 400, 150);
        canvas.drawColor(top);
        // Written at the external storage root; a repeated name overwrites the earlier file.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 does not keep colours exactly, which is why pixel checks go
            // through near rather than equality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ImageData data = new ImageData();
        data.setImagePath(file.getPath());
        // Selection order is call order, so the photo selected first is the one the editor opens
        // on.
        MyApplication.getInstance().addSelectedImage(data);
    }

    /**
     * Idles the main looper 30 times with 30 ms sleeps between, about 0.9 s in all, so work that
     * other threads post meanwhile is also run before the caller checks anything.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private PhotoEditorActivity editor;

    /**
     * Photos must be selected before the activity is built, since the 1/2 counter and the backdrop
     * checked right after come from that selection.
     */
    private PhotoEditorActivity openEditorOnTwoPhotos() throws Exception {
        selectPhoto("one.jpg", Color.RED, Color.BLUE);
        selectPhoto("two.jpg", Color.GREEN, Color.GREEN);
        editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        settle();
        return editor;
    }

    /**
     * The view is looked up again after settle, so callers inspect it once the click's posted
     * effects have run.
     */
    private View tab(int id) throws InterruptedException {
        editor.findViewById(id).performClick();
        settle();
        return editor.findViewById(id);
    }

    /** Picks the item of a panel's list. */
    private void pick(int panel, int item) throws InterruptedException {
        // Descends through first children until a RecyclerView turns up; a layer that is not a
        // ViewGroup, or a chain that ends first, throws instead.
        View list = editor.findViewById(panel);
        while (!(list instanceof RecyclerView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        ((RecyclerView) list).getChildAt(item).performClick();
        settle();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The return value is whether the view handled the event, which the sticker test uses to tell
     * a hit from a miss.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Sums the absolute red, green and blue differences, ignoring alpha, and accepts under 60;
     * 0xFFF44336 (244, 67, 54) against (250, 60, 50) gives 6 + 7 + 4 = 17.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < 60;
    }

    @Test
    public void opensOnFirstPhotoOverBlurredCopyAndTabsEditIt() throws Exception {
        openEditorOnTwoPhotos();
        assertEquals("1/2", ((TextView) editor.findViewById(R.id.tv_frame_count)).getText().toString());
        Bitmap backdrop = bitmapOf((ImageView) editor.findViewById(R.id.ivBackgroundBlur));
        // Six pixels above the middle lies near where red meets blue; a blurred copy mixes them,
        // so both channels come out above 40.
        int edge = backdrop.getPixel(backdrop.getWidth() / 2, backdrop.getHeight() / 2 - 6);
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);

        ViewFlipper flipper = editor.findViewById(R.id.view_flipper_editor);
        // Pairs of tab view id and the flipper child that tab should show.
        int[][] tabs = {{R.id.iv_blur, 1}, {R.id.iv_filter, 2}, {R.id.iv_border, 4}, {R.id.iv_emoji, 5}, {R.id.iv_addtext, 6}};
        for (int[] tab : tabs) {
            View view = tab(tab[0]);
            assertEquals(tab[1], flipper.getDisplayedChild());
            assertEquals(editor.getResources().getColor(R.color.colorPrimaryDark), ((ColorDrawable) view.getBackground()).getColor());
        }

        SeekBar size = editor.findViewById(R.id.sb_size);
        // Progress 201 gives a mirror width of 202: width follows progress plus one.
        size.setProgress(201);
        assertEquals(202, editor.findViewById(R.id.frameLayoutMirror).getLayoutParams().width);
        tab(R.id.iv_blur);
        SeekBar blur = editor.findViewById(R.id.sb_blur);
        // Press and release at x 0 sets the blur bar to its minimum; the formerly mixed spot then
        // reads red, so the backdrop is no longer blurred.
        touch(blur, MotionEvent.ACTION_DOWN, 0, blur.getHeight() / 2f);
        touch(blur, MotionEvent.ACTION_UP, 0, blur.getHeight() / 2f);
        backdrop = bitmapOf((ImageView) editor.findViewById(R.id.ivBackgroundBlur));
        assertTrue(near(backdrop.getPixel(backdrop.getWidth() / 2, backdrop.getHeight() / 2 - 6), Color.RED));

        ImageView main = editor.findViewById(R.id.img_main);
        // Blue at the top left after the flip means it is vertical: red over blue becomes blue
        // over red.
        tab(R.id.iv_flip);
        assertTrue(near(bitmapOf(main).getPixel(10, 10), Color.BLUE));
        // Width below height means a quarter turn, and blue at the top right means the blue top
        // half moved to the right, a clockwise turn.
        tab(R.id.iv_rotate);
        Bitmap turned = bitmapOf(main);
        assertTrue(turned.getWidth() < turned.getHeight());
        assertTrue(near(turned.getPixel(turned.getWidth() - 10, 10), Color.BLUE));
        // Flip and rotate leave the flipper on child 7, the child that back returns to in the back
        // test.
        assertEquals(7, flipper.getDisplayedChild());
    }

    @Test
    public void stickerMovesScalesAndDeletes() throws Exception {
        openEditorOnTwoPhotos();
        tab(R.id.iv_emoji);
        pick(R.id.frame_emoji, 0);
        RelativeLayout layer = editor.findViewById(R.id.rlMain);
        // The sticker just picked is the last child added to the layer.
        StickerViewEdit sticker = (StickerViewEdit) layer.getChildAt(layer.getChildCount() - 1);
        // 120 px square at (24, 24): drag it by 100 px
        touch(sticker, MotionEvent.ACTION_DOWN, 84, 84);
        touch(sticker, MotionEvent.ACTION_MOVE, 184, 184);
        touch(sticker, MotionEvent.ACTION_UP, 184, 184);
        // After the drag the square spans 124 to 244 on each axis, so a press at (60, 60) misses
        // and returns false.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 60, 60));
        // the handle at its bottom right, twice as far from its centre: 240 px square at (64, 64)
        touch(sticker, MotionEvent.ACTION_DOWN, 244, 244);
        touch(sticker, MotionEvent.ACTION_MOVE, 304, 304);
        touch(sticker, MotionEvent.ACTION_UP, 304, 304);
        // (100, 100) lies inside the scaled square spanning 64 to 304, so the press is handled.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 100, 100));
        touch(sticker, MotionEvent.ACTION_UP, 100, 100);
        int count = layer.getChildCount();
        // (64, 64) is the scaled square's top-left corner; pressing there removes the sticker, one
        // child fewer.
        touch(sticker, MotionEvent.ACTION_DOWN, 64, 64);
        assertEquals(count - 1, layer.getChildCount());
    }

    @Test
    public void saveWritesEditedPhotoThenNextThenArrange() throws Exception {
        openEditorOnTwoPhotos();
        tab(R.id.iv_border);
        pick(R.id.recyclerView_Border, 1);
        tab(R.id.iv_filter);
        pick(R.id.frame_filter, 0);
        tab(R.id.iv_emoji);
        pick(R.id.frame_emoji, 2);
        tab(R.id.iv_addtext);
        ((TextView) editor.findViewById(R.id.etText)).setText("Hello");
        settle();
        editor.findViewById(R.id.btnAddText).performClick();
        // Saving writes 0.jpg to the image input folder, points the selection at it and moves on
        // to photo two, as the checks below show.
        editor.findViewById(R.id.llSave).performClick();
        settle();

        File saved = new File(FileUtil.getImageInput(), "0.jpg");
        assertEquals(saved.getPath(), MyApplication.getInstance().getSelectedImages().get(0).imagePath);
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        // (84, 84) is the centre of a new 120 px sticker at (24, 24); x 50 and x 300 lie either
        // side of x 100, so a red gap over 25 shows where the filter starts.
        assertTrue(near(photo.getPixel(photo.getWidth() / 2, 20), 0xFFF44336)); // border frame1
        assertTrue(near(photo.getPixel(84, 84), 0xFF1E88E5)); // sticker3 over the photo
        assertTrue(Color.red(photo.getPixel(300, 300)) - Color.red(photo.getPixel(50, 300)) > 25); // filter1 from x 100
        assertEquals("2/2", ((TextView) editor.findViewById(R.id.tv_frame_count)).getText().toString());
        // Photo two's layer is back to two children and the second holds no bitmap, so overlays
        // added on photo one do not carry over.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.rlMain)).getChildCount());
        assertFalse(((ImageView) ((ViewGroup) editor.findViewById(R.id.rlMain)).getChildAt(1)).getDrawable() instanceof BitmapDrawable);

        // A save on the last photo writes 1.jpg, starts ImagesArrangeAct and finishes the editor.
        editor.findViewById(R.id.llSave).performClick();
        settle();
        assertTrue(new File(FileUtil.getImageInput(), "1.jpg").exists());
        assertEquals(new ComponentName(editor, ImagesArrangeAct.class), shadowOf(editor).getNextStartedActivity().getComponent());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesPanelThenClearsSelectionForPicker() throws Exception {
        openEditorOnTwoPhotos();
        tab(R.id.iv_filter);
        // The first back, with a panel open, only returns the flipper to child 7 and keeps both
        // photos selected.
        editor.onBackPressed();
        assertEquals(7, ((ViewFlipper) editor.findViewById(R.id.view_flipper_editor)).getDisplayedChild());
        assertEquals(2, MyApplication.getInstance().getSelectedImages().size());
        // The second back empties the shared selection and starts SelectPhotosAct.
        editor.onBackPressed();
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        assertEquals(new ComponentName(editor, SelectPhotosAct.class), shadowOf(editor).getNextStartedActivity().getComponent());
    }

    @Test
    public void unreadablePhotoOnWifiOnlyDeviceShowsError() {
        // Null info for TYPE_MOBILE makes the device look like it has no mobile network.
        shadowOf(MyApplication.getInstance().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ImageData unreadable = new ImageData();
        // This path is never written, so the photo cannot be read when the editor sets up.
        unreadable.setImagePath(Environment.getExternalStorageDirectory() + "/unreadable.jpg");
        MyApplication.getInstance().addSelectedImage(unreadable);
        Robolectric.buildActivity(PhotoEditorActivity.class).setup();
        // Setup does not throw; the failure shows only as this toast.
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
    }
}
