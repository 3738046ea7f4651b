/*
 * Bitmap helpers for the editor: bounded decoding from file, JPEG saving, and faded, flipped or
 * rotated copies.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Decodes the file as a mutable bitmap whose longer side is at most size; null on failure. */
    public static Bitmap resampleImage(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // An undecodable file reports a width and height of -1, so null is returned.
        if (longer <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches size: 4000 at size 1000
        // stops at 4, decoding 1000.
        while (longer / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Sampling may stop above size, e.g. 3000 at size 1000 decodes at 1500, so that case is
        // scaled down.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= size) {
            return bitmap;
        }
        // Scaling both sides by one factor keeps the aspect ratio: 1500×900 at size 1000 becomes
        // 1000×600.
        float scale = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** Writes the bitmap as a JPEG and returns the path. */
    public static String saveBitmapToLocal(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A write failure is only printed; the path is returned either way.
            e.printStackTrace();
        }
        return path;
    }

    /** A copy drawn at the given opacity, from 0 (clear) to 1 (as it is). */
    public static Bitmap alPhaBitmap(Bitmap bitmap, int alpha) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // With an int alpha, 0 gives full transparency and any value of 1 or more gives 255.
        paint.setAlpha(Math.min(255, alpha * 255));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** Turns the bitmap upside down. */
    public static Bitmap flipVBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // The result takes the rotated bounds, so 90 degrees swaps width and height.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
