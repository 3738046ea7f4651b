/*
 * Holds only a file path; the adapters load thumbnails from it and the frame maker reads the photo
 * from it.
 */
package com.tormedor.imagetovideomaker.Adapters;

/**
 * One photo: in an album, in the selection, or an edited copy that replaced it there.
 */
public class ImageData {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
