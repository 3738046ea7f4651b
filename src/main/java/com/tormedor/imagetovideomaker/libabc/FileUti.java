/*
 * Removes a theme's frame folder under the app directory on external storage.
 */
package com.tormedor.imagetovideomaker.libabc;

import android.os.Environment;

import java.io.File;

public class FileUti {
    /** Deletes the folder of the frames made for the theme. */
    public static void deleteThemeDir(String themeName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker/" + themeName);
        File[] files = dir.listFiles();
        if (files != null) {
            // Files go first because File.delete refuses a non-empty directory; subfolders are not
            // descended into.
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
