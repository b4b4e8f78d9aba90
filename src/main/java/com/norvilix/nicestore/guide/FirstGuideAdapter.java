/*
 * Binds GuidePage items to full-screen guide pages in a RecyclerView. Each bound page is stretched
 * to the screen height. Its image is sized to the screen width, keeping the source aspect ratio,
 * and loaded with Glide, and the title and HTML description are filled in. Only the last item
 * shows an action button, which opens HomeActivity and finishes the host, so the constructor's
 * Context must be an Activity.
 */
package com.norvilix.nicestore.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.util2.DensityUtils;

import java.util.List;

public class FirstGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<GuidePage> items;
    /**
     * Screen height is read once at construction, and every page gets this height so that one page
     * fills the screen.
     */
    private int itemHeight;

    public FirstGuideAdapter(Context context, List<GuidePage> items) {
        this.context = context;
        this.items = items;
        this.itemHeight = DensityUtils.getScreenHeight(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_first_guide, viewGroup, false);
        return new GuideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.height = this.itemHeight;
        viewHolder.itemView.setLayoutParams(layoutParams);
        GuideViewHolder guideHolder = (GuideViewHolder) viewHolder;
        // The full bitmap is decoded only to read its dimensions; Glide loads the image separately
        // below.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),  items.get(i).imageRes);
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        int width = DensityUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = guideHolder.imageView.getLayoutParams();
        params.width = width;
        // Keeps the source aspect ratio: a 1080x1920 source on a 720-wide screen gives 720 * (1920
        // / 1080f) = 1280. The float cast avoids integer division, which would give 1 here.
        params.height = (int) (width * ((float)sourceHeight / sourceWidth));
        Glide.with(context).load(items.get(i).imageRes).into(guideHolder.imageView);
        guideHolder.titleView.setText(items.get(i).title);
        // desc goes through String.format with no arguments, so "%%" becomes "%" and a lone
        // specifier such as %d throws; the result is then rendered as HTML.
        guideHolder.descView.setText(Html.fromHtml(String.format(items.get(i).desc)));
        guideHolder.imageView.setLayoutParams(params);
        // Visibility is set in both branches because holders are recycled, so a holder once bound
        // to the last page would otherwise keep its button elsewhere.
        if (i == getItemCount() - 1) {
            guideHolder.actionButton.setVisibility(View.VISIBLE);
            guideHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the home screen, then finishes the guide so that back does not return
                    // to it.
                    Intent intent = new Intent();
                    intent.setClass(context, HomeActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        } else {
            guideHolder.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView;
        public TextView actionButton;
        public TextView titleView;
        public TextView descView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = rootView.findViewById(R.id.iv_first_guide_pic);
            actionButton = rootView.findViewById(R.id.btn_first_guide);
            titleView = rootView.findViewById(R.id.tv_first_guide_desc1);
            descView = rootView.findViewById(R.id.tv_first_guide_desc2);
        }
    }
}
