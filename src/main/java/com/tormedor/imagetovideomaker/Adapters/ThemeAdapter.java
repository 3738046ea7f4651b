/*
 * Shows every Themes1 constant as a row of a RecyclerView, with a Glide-loaded thumbnail and a
 * checkbox that is ticked only for the theme equal to MyApplication's selected_theme. Selection
 * state lives on the MyApplication singleton, not in the adapter. Tapping an unselected theme
 * deletes the old theme's directory on a separate thread and clears the shared video_images list.
 * It then stores the new theme, resets VideoEditAct, and starts ImageCreatorService with the theme
 * name. Finally it rebinds every row so the tick moves.
 */
package com.tormedor.imagetovideomaker.Adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.imagetovideomaker.Activity.VideoEditAct;
import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.ImageCreatorService;
import com.tormedor.imagetovideomaker.libabc.FileUti;
import com.tormedor.imagetovideomaker.utils.MyApplication;
import com.tormedor.imagetovideomaker.utils.ui.Themes1;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    private LayoutInflater layoutInflater;

    private MyApplication myApplication = MyApplication.getInstance();
    protected int mLastPosition = -1;
    private VideoEditAct videoPreviewActivity;
    private ArrayList<Themes1> theme_List;

    public ThemeAdapter(VideoEditAct videoPreviewActivity) {
        this.videoPreviewActivity = videoPreviewActivity;
        // The list is built in enum declaration order, so adapter positions match the order of
        // Themes1.values().
        this.theme_List = new ArrayList<>(Arrays.asList(Themes1.values()));
        this.layoutInflater = LayoutInflater.from(videoPreviewActivity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The attach flag is false because RecyclerView adds the row to its parent itself.
        return new Holder(this.layoutInflater.inflate(R.layout.custom_theme, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Themes1 themes = theme_List.get(position);
        Glide.with(myApplication).load(themes.getThemeDrawable()).into(holder.ivThumb);
        holder.tvThemeName.setSelected(true);
        // Enum constants are singletons, so identity comparison is enough to find the selected
        // row.
        holder.checkbox_select.setChecked(themes == myApplication.selected_theme);
        // The listener captures the bound position; it stays valid because theme_List is never
        // reordered or resized here.
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching theme: drop the old theme's frames and regenerate for the new one
                if (theme_List.get(position) != myApplication.selected_theme) {
                    // The old theme's name must be read before selected_theme is overwritten
                    // below. The deletion runs on its own thread, so the click does not wait for
                    // it.
                    deleteThemeDir(myApplication.selected_theme.toString());
                    myApplication.video_images.clear();
                    myApplication.selected_theme = theme_List.get(position);
                    myApplication.setCurrentTheme(myApplication.selected_theme.toString());
                    videoPreviewActivity.reset();
                    Intent intent = new Intent(myApplication, ImageCreatorService.class);
                    intent.putExtra("selected_theme", myApplication.getCurrentTheme());
                    myApplication.startService(intent);
                    // A full rebind is needed because two rows change at once: the old tick clears
                    // and the new one appears.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void deleteThemeDir(String dir) {
        new deleteTheme(dir).start();
    }

    /**
     * Each deletion gets a new Thread that deletes one theme directory and then ends.
     */
    class deleteTheme extends Thread {
        private final String str_dir;

        deleteTheme(String str_dir) {
            this.str_dir = str_dir;
        }

        @Override
        public void run() {
            FileUti.deleteThemeDir(str_dir);
        }
    }

    /**
     * This returns the backing list itself, so caller changes alter what the adapter shows.
     */
    public ArrayList<Themes1> getList() {
        return this.theme_List;
    }

    @Override
    public int getItemCount() {
        return this.theme_List.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private TextView tvThemeName;
        private View mainView;
        private View clickableView;
        CheckBox checkbox_select;

        public Holder(View view) {
            super(view);
            this.checkbox_select = view.findViewById(R.id.checkbox);
            this.ivThumb = view.findViewById(R.id.ivThumb);
            this.tvThemeName = view.findViewById(R.id.tvThemeName);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.mainView = view;
        }
    }
}
