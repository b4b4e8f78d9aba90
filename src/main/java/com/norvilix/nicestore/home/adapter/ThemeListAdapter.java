/*
 * Shows themes as a list of image-and-title items in a RecyclerView, using the
 * item_theme_hor_list_new layout. setThemes replaces the adapter-owned list and refreshes all
 * items. Each bind sets the name, loads the image and sends taps to the ThemeClickListener through
 * onThemeClick with that item's theme.
 */
package com.norvilix.nicestore.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeListHolder> {

    private ThemeClickListener clickListener;
    private Context context;
    private List<ThemeInfo> themes;

    public ThemeListAdapter(Context context) {
        this.context = context;
        this.themes = new ArrayList<>();
    }

    public void setOnItemClickListener(ThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies into the adapter's own list, so the caller's list is not kept and an empty list
     * clears the items.
     */
    public void setThemes(List<ThemeInfo> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_theme_hor_list_new, parent, false);
        return new ThemeListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeListHolder holder, int position) {
        final ThemeInfo theme = themes.get(position);
        holder.title.setText(theme.getName());
        String imageUrl = theme.getImageUrl();
        ImageUtils.loadImage(context, holder.image, imageUrl);
        // Rebuilt on each bind so a recycled item reports the theme it now shows. While no
        // listener is set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onThemeClick(theme);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Looks up the title and image views once per inflated item, so binds only set their content.
     */
    public static class ThemeListHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final ImageView image;

        public ThemeListHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.themeTitle);
            image = itemView.findViewById(R.id.themImage);
        }
    }
}
