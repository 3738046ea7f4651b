/*
 * Serializable holder for one video's date, path, name and duration.
 */
package com.tormedor.imagetovideomaker.Adapters;

import java.io.Serializable;

public class VideoData implements Serializable {
    public long date;
    public String video_fullPath;
    public String video_name;
    public long video_duration;
}
