/*
 * Plain holder for one track's title, id, duration, data string, display name and counter.
 */
package com.tormedor.imagetovideomaker.Adapters;

public class MusicData {
    public String track_Title;
    public long track_Id;
    public long track_duration;
    public String track_data;
    public String track_displayName;
    public int music_counter;

    public String getTrack_data() {
        return this.track_data;
    }

}
