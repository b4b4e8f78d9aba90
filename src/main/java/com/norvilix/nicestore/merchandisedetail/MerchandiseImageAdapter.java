/*
 * Feeds a RecyclerView with one image row per URL. setImageUrls replaces the adapter's own list
 * and refreshes all rows; each row inflates item_image, and ImageUtils loads the URL at its
 * position into the row's image view.
 */
package com.norvilix.nicestore.merchandisedetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseImageAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<String> imageUrls;

    public MerchandiseImageAdapter(Context context) {
        this.context = context;
        imageUrls = new ArrayList<>();
    }

    /**
     * The URLs are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder type.
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createImageHolder makes every holder this adapter uses.
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        bindImage(imageHolder, position);
    }

    @NonNull
    public ImageViewHolder createImageHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindImage(@NonNull ImageViewHolder imageViewHolder, int position) {
        ImageUtils.loadImage(context, imageViewHolder.imageView, imageUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Holds the view found by the id image in the inflated row layout.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
