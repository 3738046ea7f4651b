/*
 * Walks the user through the selected images one at a time and lets each one be edited with a
 * blurred backdrop, a filter overlay, a border frame, emoji and text stickers, flips and
 * rotations, then renders the composed layout to a JPEG that replaces that image in the selection.
 * getData copies the paths from the application, nextFrame loads the current path through
 * addBackground and advances indexFrame, and saveContent snapshots RelLayoutMain and then either
 * loads the next frame or, after the last one, opens ImagesArrangeAct. When an interstitial ad is
 * loaded it is shown first, and the id field tells onAdClosed which of those navigations to
 * perform afterwards. The bottom tool buttons switch ViewFlipper children, with child 7 serving as
 * the idle panel.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tormedor.imagetovideomaker.Adapters.ImageData;
import com.tormedor.imagetovideomaker.Adapters.albumsAdapter;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.utils.MyApplication;
import com.tormedor.imagetovideomaker.utils.asyncloader.IDoBackGround;
import com.tormedor.imagetovideomaker.utils.ui.BackgroundFragment;
import com.tormedor.imagetovideomaker.utils.ui.BitmapUtil;
import com.tormedor.imagetovideomaker.utils.ui.Config;
import com.tormedor.imagetovideomaker.utils.ui.FileUtil;
import com.tormedor.imagetovideomaker.utils.ui.FilterFragment;
import com.tormedor.imagetovideomaker.utils.ui.LayoutUtil;
import com.tormedor.imagetovideomaker.utils.ui.TextFragment;
import com.tormedor.imagetovideomaker.utils.ui.adapter.MyAdapter;
import com.tormedor.imagetovideomaker.utils.ui.adapter.UtiLibs;
import com.tormedor.imagetovideomaker.utils.ui.edit.ItemView;
import com.tormedor.imagetovideomaker.utils.ui.edit.StickerFragment;
import com.tormedor.imagetovideomaker.utils.ui.edit.StickerViewEdit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wonderkiln.blurkit.BlurKit;

import java.util.ArrayList;

public class PhotoEditorActivity extends Creative_ActivityBase {

    private static final String TAG = PhotoEditorActivity.class.getSimpleName();
    protected MyApplication myApplication;
    albumsAdapter adapterAlbums;
    /**
     * Paths of the selected images in selection order; indexFrame walks through this list.
     */
    private ArrayList<String> listPathFrames;
    private String Str_NewPath = "";
    /**
     * Target file for the current frame; after rendering it holds the path returned by
     * BitmapUtil.saveBitmapToLocal.
     */
    private String str_SavePath = "";
    /**
     * Parent of the filter overlay, the border overlay and every sticker view; addBackground
     * empties it for each new frame.
     */
    private RelativeLayout RelativeLayoutRootView;
    private ViewFlipper flipperEditor;

    private TextFragment tvFragment;
    private FilterFragment filterFragment;
    private StickerFragment stickerFragment;
    private BackgroundFragment backgroundFragment;

    /**
     * Built lazily by setTabMenuBottom with seven buttons whose array positions are the tab
     * numbers 0 to 6.
     */
    private View[] viewMenuBottomList;

    /**
     * Image currently shown in ivMain, replaced by each flip or rotation; Tempbitmap is
     * transformed along with it only when non-null.
     */
    private Bitmap bitmapMain;

    private RelativeLayout RelLayoutMain;
    private TextView TvFrameCount;

    /**
     * After nextFrame this is one past the displayed frame, so the frame being edited is
     * indexFrame - 1.
     */
    private int indexFrame = 0;

    private StickerViewEdit stickerViewEdit;
    private ImageView ivSticker;

    private FrameLayout frameLayoutFlip;

    private SeekBar SbSize;
    private SeekBar SbBlur;
    private ImageView ivBackgroundBlur;

    private RecyclerView BorderRecyclerView;

    private LinearLayout BackLayoutMain;

    /**
     * One params object shared by addBackground and the size SeekBar listener, which mutates its
     * width and height in place.
     */
    FrameLayout.LayoutParams layoutMirrorParams;
    private Bitmap Tempbitmap;


    int[] iconBorderlist;

    /**
     * Resampled copy of the current image used as the blur source; it is reloaded from
     * strGlobalpath after each blur because BlurKit writes into the bitmap.
     */
    private Bitmap mainBitmap;
    private ImageView ivFilterImage;
    private ImageView ivBorderImage;
    /**
     * Original selection position of each frame, searched in saveContent to find which selected
     * image to replace.
     */
    public static ArrayList<Integer> listPathpos;

    private LinearLayout llSave;
    private String strGlobalpath;
    ImageView ivMain;

    private InterstitialAd interstitial;
    /**
     * Pending navigation code consumed by onAdClosed: 100 returns to photo selection, 101 loads
     * the next frame, 102 opens the arrange screen.
     */
    private int id;
    /**
     * Set in onCreate from the mobile and Wi-Fi connection states.
     */
    private boolean connected = false;


    /**
     * On the first call both lists are created; on later calls only listPathFrames is cleared, and
     * listPathpos keeps its entries while new indices are appended.
     */
    private void getData() {
        ArrayList<ImageData> img_data = myApplication.getSelectedImages();
        if (listPathFrames == null) {
            listPathFrames = new ArrayList<>();
            listPathpos = new ArrayList<>();
        } else {
            listPathFrames.clear();
        }


        // Three selected images, for example, give listPathFrames [p0, p1, p2] and listPathpos [0,
        // 1, 2].
        for (int i = 0; i < img_data.size(); i++) {
            listPathFrames.add(img_data.get(i).imagePath);
            listPathpos.add(i);
        }
        if (listPathFrames != null)
            nextFrame();
        else
            finish();
    }

    /**
     * Loads the frame at indexFrame into the editor and then advances the counter; with three
     * frames the first call shows index 0 and labels it "1/3".
     */
    private void nextFrame() {

        Str_NewPath = listPathFrames.get(indexFrame);


        if (Str_NewPath != null)
            addBackground(Str_NewPath);

        // Incrementing after loading keeps the label 1-based and is why saveContent refers to the
        // current frame as indexFrame - 1.
        indexFrame++;
        TvFrameCount.setText("" + indexFrame + "/" + listPathFrames.size());
    }

    private void saveContent() {
        showLoading();
        // Files are named by the zero-based frame index, so the second frame (indexFrame 2) is
        // written as "1.jpg" in the image input directory.
        str_SavePath = FileUtil.getImageInput() + "/" + (indexFrame - 1) + ".jpg";
        // Leaving edit mode on the active sticker keeps its edit handles out of the snapshot.
        if (stickerViewEdit != null) {
            stickerViewEdit.setInEdit(false);
        }

        doBackGround(new IDoBackGround() {
            @Override
            public void onComplelted() {

                updateMedia(str_SavePath);
                dismissLoading();


                // Equality means the saved frame was the last one; with three frames this holds
                // once indexFrame reaches 3.
                if (indexFrame == listPathFrames.size()) {

                    // Lets onAdClosed open the arrange screen after the ad instead of this branch
                    // doing it.
                    id = 102;

                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else {

                        startActivity(new Intent(PhotoEditorActivity.this, ImagesArrangeAct.class));
                        finish();

                    }

                } else {
                    // With code 101, onAdClosed runs the same overlay reset and nextFrame call as
                    // the branch below.
                    id = 101;

                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else {

                        // Border and filter overlays are cleared before loading the next frame so
                        // they do not carry over to it.
                        ivBorderImage.setImageResource(R.color.transparent);
                        updateFilter(android.R.color.transparent);
                        ivFilterImage.setImageResource(R.color.transparent);
                        nextFrame();

                    }
                }
            }

            @Override
            public void onDoBackGround(boolean status) {
                // Drawing views has to happen on the UI thread, so the snapshot is posted there
                // from the background callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The width is taken from the sticker root layout and the height from
                        // RelLayoutMain, which onCreate sizes to Config.SCREENWIDTH.
                        Bitmap b = Bitmap.createBitmap(RelativeLayoutRootView.getWidth(), RelLayoutMain.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        RelLayoutMain.draw(new Canvas(b));
                        // Only the path returned here is what gets written into the selection
                        // below.
                        str_SavePath = BitmapUtil.saveBitmapToLocal(str_SavePath, b);

                        // replace the saved frame in the selection when it is listed
                        if (0 <= listPathpos.indexOf(indexFrame - 1)) {
                            // With listPathpos [0, 1, 2] and indexFrame 2, indexOf(1) is 1, so
                            // selected image 1 is replaced by the saved file.
                            ImageData imgs = new ImageData();
                            imgs.setImagePath(str_SavePath);
                            myApplication.ReplaceSelectedImage(imgs, listPathpos.indexOf(indexFrame - 1));
                        }


                    }
                });

            }
        });


    }

    /**
     * Keeps a single sticker in edit mode: the previous one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(StickerViewEdit mCurrentView) {
        if (stickerViewEdit != null) {
            stickerViewEdit.setInEdit(false);
        }
        stickerViewEdit = mCurrentView;
        stickerViewEdit.setInEdit(true);
    }


    /**
     * Highlights the button for tab 0 to 6 and resets the others to the primary color; -1 resets
     * them all.
     */
    private void setTabMenuBottom(int tab) {
        if (viewMenuBottomList == null) {
            viewMenuBottomList = new View[7];
            viewMenuBottomList[0] = findViewById(R.id.iv_blur);
            viewMenuBottomList[1] = findViewById(R.id.iv_filter);
            viewMenuBottomList[2] = findViewById(R.id.iv_border);
            viewMenuBottomList[3] = findViewById(R.id.iv_emoji);
            viewMenuBottomList[4] = findViewById(R.id.iv_addtext);
            viewMenuBottomList[5] = findViewById(R.id.iv_flip);
            viewMenuBottomList[6] = findViewById(R.id.iv_rotate);
        }

        // Every button is reset first, so only the chosen tab ends up in the dark color.
        for (View view : viewMenuBottomList) {
            view.setBackgroundResource(R.color.colorPrimary);
        }
        if (tab >= 0) {
            viewMenuBottomList[tab].setBackgroundResource(R.color.colorPrimaryDark);
        }
    }

    /**
     * Shows the bitmap in ivMain and makes the mirror frame's background transparent so only the
     * image is visible.
     */
    public void addMirrorToLayout(final Bitmap bitmap, int currentIndex) {
        ivMain.setImageBitmap(bitmap);
        frameLayoutFlip.setBackgroundColor(getResources().getColor(android.R.color.transparent));

    }

    /**
     * Renders the EditText into a bitmap and adds it to the root as a draggable sticker; empty
     * text adds nothing.
     */
    public void addStickerText(final EditText editText) {
        if (editText.getText().toString().length() != 0) {
            // Background, cursor, selection and error are cleared first so none of them end up in
            // the rendered bitmap.
            editText.setBackgroundColor(getResources().getColor(R.color.transparent));
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setError(null);
            editText.setSelected(false);
            editText.clearComposingText();
            final Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Laying the view out at the origin makes it draw at 0,0 of the new bitmap.
            editText.layout(0, 0, editText.getWidth(), editText.getHeight());
            editText.draw(canvas);
            final StickerViewEdit currentEdit = new StickerViewEdit(this, false);
            currentEdit.setBitmap(BitmapUtil.alPhaBitmap(bitmap, 1), UtiLibs.getStatusBarHeight(this));
            // The sticker view covers the whole root.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayoutRootView.addView(currentEdit, layoutParams);
            // Pairs the sticker view with its bitmap; the listener removes itemView.view when it
            // deletes the sticker or brings it forward.
            final ItemView itemView = new ItemView(currentEdit, bitmap);
            setCurrentEdit(currentEdit);
            currentEdit.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    RelativeLayoutRootView.removeView(itemView.view);
                }

                @Override
                public void onEdit(StickerViewEdit sticker) {
                    stickerViewEdit.setInEdit(false);
                    stickerViewEdit = sticker;
                    stickerViewEdit.setInEdit(true);
                }

                @Override
                public void onTop(StickerViewEdit sticker) {
                    // Removing and re-adding puts the view last in the child list, so it draws
                    // above the other stickers.
                    RelativeLayoutRootView.removeView(itemView.view);
                    RelativeLayoutRootView.addView(sticker, layoutParams);
                }
            });
        }
    }

    /**
     * Adds a sticker from a drawable resource, using the same full-size placement and edit
     * hand-off as text stickers; bring-to-top does nothing for these.
     */
    public void addStickerView(final int id) {
        final StickerViewEdit currentEdit = new StickerViewEdit(this, false);
        currentEdit.setImageResource(id);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayoutRootView.addView(currentEdit, layoutParams);
        setCurrentEdit(currentEdit);
        currentEdit.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                RelativeLayoutRootView.removeView(currentEdit);
            }

            @Override
            public void onEdit(StickerViewEdit stickerViewEdit) {
                PhotoEditorActivity.this.stickerViewEdit.setInEdit(false);
                PhotoEditorActivity.this.stickerViewEdit = stickerViewEdit;
                PhotoEditorActivity.this.stickerViewEdit.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewEdit stickerViewEdit) {
            }
        });
    }

    /**
     * Returns the flipper to its idle child 7 and removes every tab highlight.
     */
    public void clearViewFlipper() {
        flipperEditor.setDisplayedChild(7);
        setTabMenuBottom(-1);
    }

    /**
     * Shows the filter panel if it is hidden, first fetching the fragment by the "Filter" tag that
     * onCreate registered.
     */
    public void changeFilterState() {
        if (!(filterFragment.getShowFragment())) {
            filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
            filterFragment.show();
        }
    }

    /**
     * Same as changeFilterState for the sticker panel registered under the "Emoji" tag.
     */
    public void changeStickerState() {
        if (!(stickerFragment.getShowFragment())) {
            stickerFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            stickerFragment.show();
        }
    }

    /**
     * Adds the text panel hidden under the "Text" tag, which onClick looks up before showing it.
     */
    public void initAddTextUI() {
        tvFragment = new TextFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, tvFragment, "Text");
        transaction.hide(tvFragment);
        transaction.commit();
    }

    public void initBackgroundUI() {
        backgroundFragment = new BackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(backgroundFragment);
        transaction.commit();
    }

    /**
     * Copies mainBitmap to a mutable bitmap so BlurKit can write into it, shows the result,
     * reloads a clean copy from disk, and then applies radius 25 through updateBlur, matching the
     * blur SeekBar's starting value.
     */
    public void initBlur(int radius) {
        mainBitmap = mainBitmap.copy(mainBitmap.getConfig(), true);
        BlurKit.getInstance().blur(mainBitmap, radius);
        ivBackgroundBlur.setImageBitmap(mainBitmap);

        mainBitmap = BitmapUtil.resampleImage(strGlobalpath, Config.SCREENWIDTH);


        updateBlur(25);

    }

    public void initEmojiUI() {
        stickerFragment = new StickerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_emoji, stickerFragment, "Emoji");
        transaction.hide(stickerFragment);
        transaction.commit();
    }

    /**
     * The first back press closes an open tool panel; a press on the idle panel clears the
     * selection and returns to photo selection, showing the ad first when one is loaded.
     */
    @Override
    public void onBackPressed() {
        if (flipperEditor.getDisplayedChild() != 7) {
            flipperEditor.setDisplayedChild(7);
            setTabMenuBottom(-1);
        } else {
            adapterAlbums.notifyDataSetChanged();
            myApplication.clearAllSelection();

            // onAdClosed opens SelectPhotosAct for code 100 once the ad is dismissed.
            id = 100;

            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {

                // Used when no ad is ready; it performs the same navigation as case 100 in
                // onAdClosed.
                startActivity(new Intent(PhotoEditorActivity.this,
                        SelectPhotosAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            }
        }
    }


    @Override
    public void onClick(View view) {

        super.onClick(view);

        switch (view.getId()) {

            case R.id.llBackMain:

                onBackPressed();

                break;
            case R.id.iv_blur:
                setTabMenuBottom(0);
                flipperEditor.setDisplayedChild(1);
                break;

            case R.id.iv_filter:
                setTabMenuBottom(1);
                flipperEditor.setDisplayedChild(2);
                changeFilterState();
                break;
            case R.id.iv_border:
                setTabMenuBottom(2);
                flipperEditor.setDisplayedChild(4);
                break;
            case R.id.iv_emoji:
                setTabMenuBottom(3);
                flipperEditor.setDisplayedChild(5);
                changeStickerState();
                break;
            case R.id.iv_addtext:
                setTabMenuBottom(4);
                flipperEditor.setDisplayedChild(6);
                if (!(tvFragment.getShowFragment())) {
                    tvFragment = (TextFragment) getSupportFragmentManager().findFragmentByTag("Text");
                    tvFragment.show();

                }

                break;
            case R.id.iv_flip:
                setTabMenuBottom(5);
                flipperEditor.setDisplayedChild(7);
                // When Tempbitmap exists, both bitmaps are flipped so they keep the same
                // orientation.
                if (Tempbitmap != null) {
                    bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
                    Tempbitmap = BitmapUtil.flipVBitmap(Tempbitmap);

                    ivMain.setImageBitmap(Tempbitmap);
                    ivMain.invalidate();
                } else {
                    if (bitmapMain != null) {
                        bitmapMain = BitmapUtil.flipVBitmap(bitmapMain);
                        ivMain.setImageBitmap(bitmapMain);
                        ivMain.invalidate();
                    }
                }


                break;
            case R.id.iv_rotate:
                setTabMenuBottom(6);
                flipperEditor.setDisplayedChild(7);
                if (Tempbitmap != null) {
                    // Each tap turns the image by 90 degrees, so four taps bring it back to its
                    // starting orientation.
                    bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90.0F);
                    Tempbitmap = BitmapUtil.rotateBitmap(Tempbitmap, 90.0F);
                    ivMain.setImageBitmap(bitmapMain);
                    ivMain.invalidate();
                } else {
                    if (bitmapMain != null) {
                        bitmapMain = BitmapUtil.rotateBitmap(bitmapMain, 90.0F);
                        ivMain.setImageBitmap(bitmapMain);
                        ivMain.invalidate();
                    }
                }


                break;
            case R.id.llSave:
                saveContent();
                break;
        }
    }


    /**
     * Prepares the editor for one image: it resamples the file to the screen width, resizes and
     * fills the mirror frame, rebuilds the overlays, and resets both SeekBars and the blurred
     * backdrop.
     */
    private void addBackground(String str_globalPath) {


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        strGlobalpath = str_globalPath;

        // Returns null when the image cannot be loaded; the else branch then shows a toast and
        // stops before the SeekBars and blur are touched.
        mainBitmap = BitmapUtil.resampleImage(str_globalPath, Config.SCREENWIDTH);

        if (mainBitmap != null) {

            myApplication.setBitmapOld(mainBitmap);

            // The frame starts as a centered square 200 px narrower than the screen, for example
            // 880 px on a 1080 px screen.
            layoutMirrorParams = new FrameLayout.LayoutParams(Config.SCREENWIDTH - 200, Config.SCREENWIDTH - 200);
            layoutMirrorParams.leftMargin = 0;
            layoutMirrorParams.topMargin = 0;
            layoutMirrorParams.gravity = Gravity.CENTER;
            frameLayoutFlip.setLayoutParams(layoutMirrorParams);

            bitmapMain = mainBitmap;


            addMirrorToLayout(mainBitmap, 0);

            ivBackgroundBlur.setImageBitmap(bitmapMain);
            // Clearing the root drops the previous frame's stickers and overlays; fresh overlay
            // views are created and assigned right after.
            RelativeLayoutRootView.removeAllViews();
            // The filter overlay is added before the border, so the border draws above it and
            // stickers added later draw above both.
            ivFilterImage = LayoutUtil.createImageView(this, 100, 110, Config.SCREENWIDTH, Config.SCREENWIDTH);
            RelativeLayoutRootView.addView(ivFilterImage);

            ivBorderImage = LayoutUtil.createImageView(this, 0, 0, Config.SCREENWIDTH, Config.SCREENWIDTH);
            RelativeLayoutRootView.addView(ivBorderImage);

            // The bar ranges from 0 to the screen width; on the first frame no listener is
            // attached yet, so this progress does not resize the frame.
            SbSize.setMax(Config.SCREENWIDTH);
            SbSize.setProgress(Config.SCREENWIDTH - 100);

            /**
             * SeekBar seekbar for change the size of frame(layout)
             *
             **/

            SbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Odd values are rounded up to the next even size, for example 881 becomes
                    // 882.
                    if (progress % 2 != 0) {
                        progress = progress + 1;
                    }

                    // Width and height are set to the same value, so the frame stays square.
                    layoutMirrorParams.height = progress;
                    layoutMirrorParams.width = progress;
                    frameLayoutFlip.setLayoutParams(layoutMirrorParams);
                    frameLayoutFlip.invalidate();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } else {
            Toast.makeText(PhotoEditorActivity.this, "Images error", Toast.LENGTH_SHORT).show();
            return;
        }


        // The blur bar runs from 0 to 25 and starts at 25, which matches the radius that initBlur
        // finally applies.
        SbBlur.setMax(25);
        SbBlur.setProgress(25);
        initBlur(1);


        /**
         * SeekBar seekbar for blur the image
         *
         **/
        SbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Only the blur bar's id triggers a redraw, and only when the drag ends, so each
                // gesture runs one blur.
                if (seekBar.getId() == R.id.sb_blur) {

                    int progress = seekBar.getProgress();

                    // A radius of zero is never passed on: progress 0 blurs with radius 1.
                    if (progress <= 0) {
                        updateBlur(1);

                    } else {
                        updateBlur(progress);
                    }

                }
            }
        });


    }


    /**
     * Views are looked up before getData because loading the first frame writes into them; the
     * panel fragments, border list and interstitial ad are set up afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);


        myApplication = (MyApplication) getApplicationContext();
        adapterAlbums = new albumsAdapter(this);
        // Config must be initialized before getData, since addBackground sizes everything from
        // Config.SCREENWIDTH, and BlurKit must be ready before initBlur runs.
        Config.init(this);
        BlurKit.init(this);


        ivSticker = findViewById(R.id.img_sticker);


        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // connected is true when either the mobile or the Wi-Fi network reports CONNECTED.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED || connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }


        ivMain = findViewById(R.id.img_main);


        llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(this);
        TvFrameCount = findViewById(R.id.tv_frame_count);
        BackLayoutMain = findViewById(R.id.llBackMain);
        BackLayoutMain.setOnClickListener(this);
        frameLayoutFlip = findViewById(R.id.frameLayoutMirror);
        RelLayoutMain = findViewById(R.id.rlMainALl);
        // The main layout is a square with screen-width sides, which also sets the height of the
        // saved snapshot.
        RelLayoutMain.getLayoutParams().width = Config.SCREENWIDTH;
        RelLayoutMain.getLayoutParams().height = Config.SCREENWIDTH;

        RelativeLayoutRootView = findViewById(R.id.rlMain);


        flipperEditor = findViewById(R.id.view_flipper_editor);
        // The editor opens on the idle child with no tool panel visible.
        flipperEditor.setDisplayedChild(7);



        BorderRecyclerView = findViewById(R.id.recyclerView_Border);
        ivBackgroundBlur = findViewById(R.id.ivBackgroundBlur);
        SbSize = findViewById(R.id.sb_size);
        SbBlur = findViewById(R.id.sb_blur);

        ivSticker.setImageResource(R.drawable.sticker_icon);


        // Placed after every findViewById above because it loads the first frame into those views.
        getData();
        initBackgroundUI();


        // The filter panel is added hidden under the "Filter" tag, which changeFilterState uses to
        // find it again.
        filterFragment = new FilterFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, filterFragment, "Filter");
        transaction.hide(filterFragment);
        transaction.commit();


        // Position 0 is the "none" choice that clears the border; any other position is loaded as
        // the border image.
        iconBorderlist = new int[]{
                R.drawable.icon_none,
                R.drawable.frame1,
                R.drawable.frame2,
                R.drawable.frame3,
                R.drawable.frame4,
                R.drawable.frame4,
                R.drawable.frame5,
                R.drawable.frame6,
                R.drawable.frame7,
                R.drawable.frame8,
                R.drawable.frame9,
                R.drawable.frame10,
                R.drawable.frame11,
                R.drawable.frame12,
                R.drawable.frame13,
                R.drawable.frame14,
                R.drawable.frame15,
                R.drawable.frame16,
                R.drawable.frame17,
                R.drawable.frame18,
                R.drawable.frame19,
                R.drawable.frame20,
                R.drawable.frame21,
                R.drawable.frame22,
                R.drawable.frame23,
                R.drawable.frame4,
                R.drawable.frame24,
                R.drawable.frame25
        };


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyAdapter iconGridAdapter = new MyAdapter(iconBorderlist, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int val) {

                // Positive positions are decoded through Glide into the border overlay; position 0
                // makes it transparent again.
                if (val > 0) {
                    Glide.with(PhotoEditorActivity.this).load(iconBorderlist[val]).asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivBorderImage.setImageBitmap(bitmap);
                                }
                            });
                } else if (val == 0) {
                    ivBorderImage.setImageResource(R.color.transparent);
                }


            }
        }, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark), false, true);
        BorderRecyclerView.setLayoutManager(layoutManager);
        BorderRecyclerView.setAdapter(iconGridAdapter);
        BorderRecyclerView.setItemAnimator(new DefaultItemAnimator());


        initEmojiUI();
        initAddTextUI();

        // The ad starts loading as the screen opens, so it can already be ready at the first save
        // or back press.
        interstitial = new InterstitialAd(PhotoEditorActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        interstitial.loadAd(new AdRequest.Builder().build());


        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Performs the navigation that saveContent or onBackPressed deferred until the ad
                // was closed.
                switch (id) {

                    case 100:


                        startActivity(new Intent(PhotoEditorActivity.this,
                                SelectPhotosAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));


                        break;

                    case 101:
                        ivBorderImage.setImageResource(R.color.transparent);
                        updateFilter(android.R.color.transparent);
                        ivFilterImage.setImageResource(R.color.transparent);
                        nextFrame();
                        break;

                    case 102:

                        startActivity(new Intent(PhotoEditorActivity.this, ImagesArrangeAct.class));
                        finish();

                        break;

                }

                // An interstitial is shown only once, so a new one is requested after every close.
                requestNewInterstitial();


            }


        });


    }


    /**
     * Blurs mainBitmap in place, shows it, and then reloads a fresh copy from strGlobalpath so the
     * next call blurs the original image instead of blurring it again.
     */
    public void updateBlur(int radius) {
        BlurKit.getInstance().blur(mainBitmap, radius);
        ivBackgroundBlur.setImageBitmap(mainBitmap);
        mainBitmap = BitmapUtil.resampleImage(strGlobalpath, Config.SCREENWIDTH);

    }


    /**
     * Loads the given resource through Glide into the filter overlay; saveContent and onAdClosed
     * pass the transparent color to clear it.
     */
    public void updateFilter(int id) {
        Glide.with(PhotoEditorActivity.this).load(id).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        ivFilterImage.setImageBitmap(bitmap);
                        // At 20% opacity the overlay tints the photo while the photo stays visible
                        // beneath it.
                        ivFilterImage.setAlpha(0.2f);
                    }
                });


    }


    /**
     * Starts loading a replacement ad with a default request.
     */
    private void requestNewInterstitial() {

        interstitial.loadAd(new AdRequest.Builder().build());

    }

}
