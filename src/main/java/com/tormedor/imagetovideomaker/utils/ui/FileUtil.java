/*
 * Gives the absolute path of the edited-photos folder on external storage, creating it and missing
 * parents on every call.
 */
package com.tormedor.imagetovideomaker.utils.ui;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** The folder of the edited photos in the app folder, made when missing. */
    public static String getImageInput() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker/Edited");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
