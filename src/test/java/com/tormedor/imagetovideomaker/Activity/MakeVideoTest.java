/*
 * Robolectric tests for turning the preview frames into a video: Make Video runs the encoding
 * service, the progress screen moves on to the creations list, and the file is read back with
 * jcodec to check its frame count and size. A faked running-service list covers the wait and
 * progress redirects.
 */
package com.tormedor.imagetovideomaker.Activity;

import static com.tormedor.imagetovideomaker.Activity.ArrangeAndPreviewTest.runStartedService;
import static com.tormedor.imagetovideomaker.Activity.ArrangeAndPreviewTest.selectThreePhotos;
import static com.tormedor.imagetovideomaker.Activity.PhotoEditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.CreateVideoService;
import com.tormedor.imagetovideomaker.VideoViewUtils.ImageCreatorService;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    /**
     * Sets the ActivityManager's running services to this one class, so the app sees it as
     * running.
     */
    private static void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /**
     * Clicks Make Video, runs the service it started, and checks that the progress screen opens
     * the creations list and finishes; returns the top list entry, the newest video's file name.
     */
    private static String makeVideo(VideoEditAct preview) throws Exception {
        preview.findViewById(R.id.tvMakeVideo).performClick();
        runStartedService();
        CreateVideoProgressAct progress = Robolectric.buildActivity(CreateVideoProgressAct.class).setup().get();
        settle();
        assertEquals(new ComponentName(progress, myCreationVideoAct.class), shadowOf(progress).getNextStartedActivity().getComponent());
        assertTrue(progress.isFinishing());
        // Built fresh after progress finishes, so the list reflects the new file.
        ListView list = Robolectric.buildActivity(myCreationVideoAct.class).setup().get().findViewById(R.id.lvVideos);
        return (String) list.getItemAtPosition(0);
    }

    @Test
    public void previewFramesBecomeAVideoListedNewestFirstThatOpensInAPlayer() throws Exception {
        selectThreePhotos();
        VideoEditAct preview = Robolectric.buildActivity(VideoEditAct.class).setup().get();
        runStartedService();
        String first = makeVideo(preview);
        // List entries are file names inside the app folder on external storage.
        File video = new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker/" + first);
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        DemuxerTrackMeta meta = demuxer.getVideoTrack().getMeta();
        // One video frame for each preview frame.
        assertEquals(MyApplication.getInstance().video_images.size(), meta.getTotalFrames());
        // Frames are SIZE by SIZE, square.
        assertEquals(ImageCreatorService.SIZE, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(ImageCreatorService.SIZE, meta.getVideoCodecMeta().getSize().getHeight());

        // A short pause so the second video is made measurably later; the list should put it
        // first.
        Thread.sleep(20);
        String second = makeVideo(preview);
        myCreationVideoAct creation = Robolectric.buildActivity(myCreationVideoAct.class).setup().get();
        ListView list = creation.findViewById(R.id.lvVideos);
        assertEquals(second, list.getItemAtPosition(0));
        assertEquals(first, list.getItemAtPosition(1));
        // Position 1 is the older video.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent view = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith(first));
    }

    @Test
    public void makeVideoWaitsWhileFramesAreBeingMade() throws Exception {
        selectThreePhotos();
        VideoEditAct preview = Robolectric.buildActivity(VideoEditAct.class).setup().get();
        // A pending frame in the list while the frame service counts as running makes Make Video
        // refuse with a toast and start nothing.
        MyApplication.getInstance().video_images.add("frame.jpg");
        running(ImageCreatorService.class);
        preview.findViewById(R.id.tvMakeVideo).performClick();
        assertEquals("Please wait, the preview is still being made", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void launchWhileVideoIsMadeOpensProgress() {
        // With the encoding service running, launching the app jumps to the progress screen and
        // closes the start screen.
        running(CreateVideoService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(new ComponentName(main, CreateVideoProgressAct.class), shadowOf(main).getNextStartedActivity().getComponent());
        assertTrue(main.isFinishing());
    }
}
