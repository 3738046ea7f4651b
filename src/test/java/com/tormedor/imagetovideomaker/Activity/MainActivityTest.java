/*
 * Robolectric tests for the start screen: with storage granted it makes the app folder, loads
 * albums and sends share, store and web intents; a local banner server feeds the app list; Start,
 * a refused permission and the back-button rate dialog are covered too.
 */
package com.tormedor.imagetovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.Utils;
import com.tormedor.imagetovideomaker.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bannerserver.BannerServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity launchGranted() {
        // Granted before launch so the activity takes its granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void grantedStartMakesAppFolderLoadsAlbumsAndMenuButtonsSendIntents() {
        // Serves SelectPhotosActTest.Media as the media provider, which the test expects to hold
        // two Camera images.
        Robolectric.setupContentProvider(SelectPhotosActTest.Media.class, MediaStore.AUTHORITY);
        MainActivity activity = launchGranted();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker").isDirectory());
        assertEquals(2, MyApplication.getInstance().getImageByAlbum("Camera").size());

        activity.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text names the app and ends with its store details link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(".*Image To Video Maker.*details\\?id=com.tormedor.imagetovideomaker"));

        activity.findViewById(R.id.ivRateUs).performClick();
        assertEquals("market://details?id=com.tormedor.imagetovideomaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ivPrivacy).performClick();
        // The privacy and more-apps buttons open web pages; only part of each target is checked.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://sites.google.com/"));
        activity.findViewById(R.id.ivMoreApps).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));
        // From here a start with no matching activity throws, so the second rate tap falls back to
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivRateUs).performClick();
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerListKeepsOtherAppsWithStatusYes() throws Exception {
        // Three entries: one named after this app, one other, and one with status No.
        File json = File.createTempFile("banner", ".json");
        Files.write(json.toPath(), ("{\"result\":["
                + "{\"Name\":\"Image To Video Maker\",\"Imagelink\":\"i0\",\"Applink\":\"a0\",\"Status\":\"Yes\"},"
                + "{\"Name\":\"Other\",\"Imagelink\":\"i1\",\"Applink\":\"a1\",\"Status\":\"Yes\"},"
                + "{\"Name\":\"Hidden\",\"Imagelink\":\"i2\",\"Applink\":\"a2\",\"Status\":\"No\"}]}").getBytes());
        // Port 0 lets the system pick a free port.
        HttpServer server = BannerServer.start(0, json);
        // The JVM's http proxy properties route plain http requests to the local server, whatever
        // host the app asks for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            launchGranted();
            // The fetch runs in the background; polls up to 100 times 100 ms.
            for (int i = 0; i < 100 && Utils.listStatus_banner.isEmpty(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Cleared in finally so later tests connect directly even when this one fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
        // Only the other app with Yes survives: the self-named entry and the No entry are dropped,
        // and all four lists stay aligned.
        assertEquals(Arrays.asList("Other"), Utils.listName_banner);
        assertEquals(Arrays.asList("i1"), Utils.listIcon_banner);
        assertEquals(Arrays.asList("a1"), Utils.listUrl_banner);
        assertEquals(Arrays.asList("Yes"), Utils.listStatus_banner);
    }

    @Test
    public void startClearsMusicAndOpensPhotoPicker() {
        MainActivity activity = launchGranted();
        // Set beforehand so the assertion shows Start resets it.
        MyApplication.bbreak = true;
        activity.findViewById(R.id.ivStartVideo).performClick();
        assertFalse(MyApplication.bbreak);
        assertEquals(new ComponentName(activity, SelectPhotosAct.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void refusedPermissionClosesWithToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is the denied result, PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(activity.isFinishing());
        assertEquals("Sorry We cant process ahed due to denied pemission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToRateThenLetsGoOpensStoreAndNotNowCloses() {
        MainActivity activity = launchGranted();
        // The positive button opens the store listing and leaves the activity open.
        clickRateButton(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.tormedor.imagetovideomaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // The negative button closes the activity.
        clickRateButton(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    private static void clickRateButton(MainActivity activity, int button) {
        activity.onBackPressed();
        // Back must have shown the Rate Us dialog, found as the latest dialog by its appcompat
        // title view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
