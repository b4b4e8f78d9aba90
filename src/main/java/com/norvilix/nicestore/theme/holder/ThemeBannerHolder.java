/*
 * Shows the first theme of a ThemeGroupInfo as a single clickable banner image. bind hides the
 * image when there is nothing to show. Otherwise it stores the theme as the row's tag and loads
 * the theme image, with a placeholder until it arrives. onClick reads the tag back and reports it
 * to the ThemeClickListener kept from the last bind.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;

public class ThemeBannerHolder extends BaseViewHolder<ThemeGroupInfo> implements View.OnClickListener {
    private Context context;
    private ImageView banner;
    private ThemeClickListener themeListener;

    public ThemeBannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        banner = itemView.findViewById(R.id.themeBanner);
    }

    @Override
    public void bind(ThemeGroupInfo themeGroupInfo, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
        // The list must hold at least one element, because get(0) is called after only the null
        // checks. Returning on this path keeps the row's click listener and tag from the previous
        // bind.
        if (themeGroupInfo == null || themeGroupInfo.getData() == null ||
                themeGroupInfo.getData().get(0) == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        this.themeListener = themeListener;
        ThemeInfo themeInfo = themeGroupInfo.getData().get(0);

        // Visibility is restored on each successful bind, since a recycled holder may have been
        // hidden by an earlier bind.
        banner.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.tag_first, themeInfo);
        ImageUtils.loadImageWithPlaceholder(context, banner, themeInfo.getImageUrl(), R.mipmap.ic_default_banner_2);
    }

    @Override
    public void onClick(View v) {
        if (themeListener != null) {
            themeListener.onThemeClick((ThemeInfo) v.getTag(R.id.tag_first));
        }
    }
}
