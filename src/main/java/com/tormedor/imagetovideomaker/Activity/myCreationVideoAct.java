/*
 * Lists the MP4 files in the app folder on external storage, reading each one's name, path,
 * modification time and duration into VideoData, sorted newest first. The list view shows only the
 * names, by index into the sorted list. A tap hands the file to a video player through a
 * FileProvider content URI with read permission.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormedor.imagetovideomaker.Adapters.VideoData;
import com.tormedor.imagetovideomaker.R;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The videos made so far, newest first; a tap opens one in a player.
 */
public class myCreationVideoAct extends AppCompatActivity {
    private final ArrayList<VideoData> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File[] files = new File(Environment.getExternalStorageDirectory(), "ImageToVideoMaker").listFiles();
        // listFiles returns null when the folder is missing or unreadable; the empty array then
        // leaves the list empty, and the empty view shows.
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".mp4")) {
                VideoData video = new VideoData();
                video.video_name = file.getName();
                video.video_fullPath = file.getAbsolutePath();
                video.date = file.lastModified();
                video.video_duration = durationMillis(file);
                videos.add(video);
            }
        }
        Collections.sort(videos, new Comparator<VideoData>() {
            @Override
            public int compare(VideoData a, VideoData b) {
                // Comparing b before a gives descending order, so the newest modification time
                // comes first.
                return Long.compare(b.date, a.date);
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (VideoData video : videos) {
            names.add(video.video_name);
        }
        ListView lvVideos = findViewById(R.id.lvVideos);
        lvVideos.setEmptyView(findViewById(R.id.tvEmpty));
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videos directly because names was built from videos after
                // sorting, so both lists share one order.
                File file = new File(videos.get(position).video_fullPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is shared as a content URI under this package's provider authority, and
                // the grant flag lets the receiving player read it.
                intent.setDataAndType(FileProvider.getUriForFile(myCreationVideoAct.this,
                        getPackageName() + ".provider", file), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }

    private static long durationMillis(File file) {
        try {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file));
            long millis = (long) (demuxer.getVideoTrack().getMeta().getTotalDuration() * 1000);
            demuxer.close();
            return millis;
        } catch (Exception e) {
            // A file that jcodec cannot parse reports a duration of 0 and stays in the list.
            return 0;
        }
    }
}
