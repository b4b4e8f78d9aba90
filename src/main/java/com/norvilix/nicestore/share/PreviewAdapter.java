/*
 * Binds each string in the list to a page as tall as the screen, loading it with Glide over a
 * placeholder. Taps on a page are reported by posting a PreviewClickEvent rather than by calling
 * back into the activity.
 */
package com.norvilix.nicestore.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.util2.DensityUtils;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount reads its current size.
     */
    private List<String> imageUrls;
    private int itemHeight;

    public PreviewAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // Taken once here from DensityUtils.getScreenHeight and applied to every bound page.
        itemHeight = DensityUtils.getScreenHeight(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_preview, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Set on every bind because recycled item views keep whatever layout params they had
        // before.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.itemView.setLayoutParams(layoutParams);

        PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        Glide.with(context).load(imageUrls.get(position))
                .placeholder(R.mipmap.ic_image_default)
                .into(viewHolder.picView);
        // Every page posts the same event, so the position is not passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new PreviewClickEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Holds the image view found in the item layout, so binding does not search the view tree
     * again.
     */
    class PreviewViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView picView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picView = rootView.findViewById(R.id.iv_preview_pic);
        }
    }
}
