/*
 * Runs on IntentService's worker thread. It snapshots the frame paths, decodes each into a Bitmap,
 * converts it to a jcodec RGB Picture and feeds it to a SequenceEncoder at ten frames a second.
 * progress is volatile, so the progress screen's main-thread polling sees each write.
 */
package com.tormedor.imagetovideomaker.VideoViewUtils;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.tormedor.imagetovideomaker.utils.MyApplication;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Encodes the preview frames (MyApplication.video_images, in order) into an MP4 in the app folder.
 * progress tells how far it has got, in percent; 100 once the file is written.
 */
public class CreateVideoService extends IntentService {
    public static final int FPS = 10;
    public static volatile int progress;

    public CreateVideoService() {
        super("CreateVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The paths are copied so that frames the generator might still add do not change the list
        // during encoding.
        ArrayList<String> frames = new ArrayList<>(MyApplication.getInstance().video_images);
        File video = new File(Environment.getExternalStorageDirectory(),
                "ImageToVideoMaker/Video_" + System.currentTimeMillis() + ".mp4");
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, FPS);
            for (int i = 0; i < frames.size(); i++) {
                encoder.encodeNativeFrame(toPicture(BitmapFactory.decodeFile(frames.get(i))));
                // The value is capped at 99 during encoding so that 100 is set only after finish
                // and the scan; for example, 3 of 4 frames gives 3*99/4 = 74.
                progress = (i + 1) * 99 / frames.size();
            }
            encoder.finish();
            MediaScannerConnection.scanFile(this, new String[]{video.getPath()}, null, null);
            progress = 100;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** jcodec's RGB picture: three bytes a pixel, each value less 128. */
    private static Picture toPicture(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Picture picture = Picture.create(w, h, ColorSpace.RGB);
        byte[] data = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Each channel is shifted from 0..255 to -128..127, so a red of 200 is stored as 72.
            data[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            data[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            data[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }
}
