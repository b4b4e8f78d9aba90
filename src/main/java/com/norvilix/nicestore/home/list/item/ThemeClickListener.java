/*
 * Callback for clicks on list entries, with one method for each kind of entry data: merchandise,
 * property, banner and theme.
 */
package com.norvilix.nicestore.home.list.item;

import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.bean.ThemeInfo;

/**
 * 列表中各类条目的点击回调
 */

public interface ThemeClickListener {

    public void onMerchandiseClick(MerchandiseInfo data) ;

    public void onPropertyClick(PropertyInfo data);

    public void onBannerClick(BannerInfo data);

    /**
     * ThemeGroupViewHolder calls this from its more button, passing the group's first theme as
     * stored at its last full bind.
     */
    public void onThemeClick(ThemeInfo data);
}
