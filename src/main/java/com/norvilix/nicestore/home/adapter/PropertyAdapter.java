/*
 * Shows property entries as a grid of image-and-name tiles in a RecyclerView. setProperties
 * replaces the adapter-owned list and refreshes all tiles. Each bind loads the image, sets the
 * name, and sends taps on the tile to the ThemeClickListener as onPropertyClick with that tile's
 * entry.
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
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.CategoryHolder> {

    private ThemeClickListener clickListener;
    private Context context;
    private List<PropertyInfo> properties;

    public PropertyAdapter(Context context) {
        this.context = context;
        this.properties = new ArrayList<>();
    }

    public void setOnItemClickListener(ThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies into the adapter's own list, so the caller's list can change afterwards without
     * affecting the grid until the next call.
     */
    public void setProperties(List<PropertyInfo> properties) {
        this.properties.clear();
        this.properties.addAll(properties);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_category_grid, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        final PropertyInfo property = properties.get(position);
        holder.title.setText(property.getName());
        String imageUrl = property.getImageUrl();
        ImageUtils.loadImage(context, holder.image, imageUrl);
        // Rebuilt on each bind so a recycled tile reports the entry it now shows. While no
        // listener is set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPropertyClick(property);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    /**
     * Holds the tile's image and title views, looked up once when the holder is created so binds
     * only set their content.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImage);
            title = itemView.findViewById(R.id.categoryTitle);
        }
    }
}
