/*
 * Shows themes as grid cards in a RecyclerView, each with a name, a label and an image, styled by
 * position. setThemes replaces the adapter-owned list and refreshes all cards. A tap on a card
 * sends that card's theme to the ThemeClickListener through onThemeClick.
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

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    private ThemeClickListener clickListener;
    private Context context;
    private List<ThemeInfo> themes;

    public ThemeAdapter(Context context) {
        this.context = context;
        this.themes = new ArrayList<>();
    }

    public void setOnItemClickListener(ThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies the given themes into the adapter's own list and redraws every card, so an empty list
     * leaves the grid empty.
     */
    public void setThemes(List<ThemeInfo> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_theme_grid, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        final ThemeInfo theme = themes.get(position);
        holder.title.setText(theme.getName());
        holder.intro.setText(theme.getLabel());
        String imageUrl = theme.getImageUrl();
        ImageUtils.loadImage(context, holder.imageRight, imageUrl);

        // Positions 0, 1 and 2 each get their own title color and background, and every position
        // from 3 on shares the fourth pair; for example, position 5 uses bg_theme_4. Every branch
        // sets both the color and the background, because a recycled holder would otherwise keep
        // the style of the card it showed before.
        if (position == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.colorText_FFFF4C25));
            holder.itemView.setBackgroundResource(R.drawable.bg_theme_1);
        } else if (position == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.colorText_FF27BFBF));
            holder.itemView.setBackgroundResource(R.drawable.bg_theme_2);
        } else if (position == 2) {
            holder.title.setTextColor(context.getResources().getColor(R.color.colorText_FFF98401));
            holder.itemView.setBackgroundResource(R.drawable.bg_theme_3);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.colorText_FF5382FD));
            holder.itemView.setBackgroundResource(R.drawable.bg_theme_4);
        }

        // Created on every bind so the tap reports the theme at this position. clickListener is
        // checked at tap time, so a listener set later still receives taps.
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
     * Caches the title, label and image views found once per inflated card.
     */
    public static class ThemeHolder extends RecyclerView.ViewHolder {

        private final TextView title, intro;
        private final ImageView imageRight;

        public ThemeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.themeTitle);
            intro = itemView.findViewById(R.id.themeIntro);
            imageRight = itemView.findViewById(R.id.themImageRight);
        }
    }
}
