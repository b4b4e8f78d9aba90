/*
 * Maps the home list's integer view types to inflated layouts and holders, using fixed codes from
 * 100 to 108. The type getters return 100 for the banner, 103 for the title, 104 for merchandise,
 * 105 for categories and 106 for the sort bar. childType turns a child code into 101, 107, 108 or
 * 102. createViewHolder then inflates the layout and builds the holder that matches each code.
 * Codes it does not handle get an EmptyHolder around a bare View.
 */
package com.norvilix.nicestore.ui.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.theme.holder.BannerHolder;
import com.norvilix.nicestore.theme.holder.BaseViewHolder;
import com.norvilix.nicestore.theme.holder.CategoryGridHolder;
import com.norvilix.nicestore.theme.holder.EmptyHolder;
import com.norvilix.nicestore.theme.holder.MerchandiseHolder;
import com.norvilix.nicestore.theme.holder.SortBarHolder;
import com.norvilix.nicestore.theme.holder.ThemeBannerHolder;
import com.norvilix.nicestore.theme.holder.ThemeGridHolder;
import com.norvilix.nicestore.theme.holder.ThemeGridViewHolder;
import com.norvilix.nicestore.theme.holder.ThemeGroupViewHolder;
import com.norvilix.nicestore.theme.holder.TitleHolder;

/**
 * 主页ViewType类型
 */
public class HomeViewTypeFactory implements ViewTypeFactory {
    private final int bannerLayout;
    private final int themeGridLayout;
    private final int themeHorListLayout;
    private final int titleLayout;
    private final int merchandiseGridLayout;
    private final int categoryGridLayout;
    private final int sortLayout;
    private final int themeBannerListLayout;
    private final int themeGridLayout2;

    public HomeViewTypeFactory() {
        bannerLayout = R.layout.item_view_banner;
        themeGridLayout = R.layout.item_view_theme_grid;
        themeHorListLayout = R.layout.item_view_theme_hor_list;
        titleLayout = R.layout.item_view_title;
        merchandiseGridLayout = R.layout.item_merchandise_grid;
        categoryGridLayout = R.layout.item_view_category_grid;
        sortLayout = R.layout.layout_sort;
        themeBannerListLayout = R.layout.item_view_theme_banner_list;
        themeGridLayout2 = R.layout.item_view_theme_grid;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The banner check goes through bannerType(), while the other checks use literals. These
        // literals must stay equal to what the getters and childType below return.
        if (viewType == bannerType()) {
            View view = inflater.inflate(bannerLayout, parent, false);
            return new BannerHolder(view);
        } else if (viewType == 101) {
            View view = inflater.inflate(themeGridLayout, parent, false);
            return new ThemeGridHolder(view);
        } else if (viewType == 102) {
            View view = inflater.inflate(themeHorListLayout, parent, false);
            return new ThemeGroupViewHolder(view);
        } else if (viewType == 103) {
            View view = inflater.inflate(titleLayout, parent, false);
            return new TitleHolder(view);
        } else if (viewType == 104) {
            View view = inflater.inflate(merchandiseGridLayout, parent, false);
            return new MerchandiseHolder(view);
        } else if (viewType == 106) {
            View view = inflater.inflate(sortLayout, parent, false);
            return new SortBarHolder(view);
        } else if (viewType == 105) {
            View view = inflater.inflate(categoryGridLayout, parent, false);
            return new CategoryGridHolder(view);
        } else if (viewType == 107) {
            View view = inflater.inflate(themeBannerListLayout, parent, false);
            return new ThemeBannerHolder(view);
        } else if (viewType == 108) {
            // Code 108 inflates the same grid layout as 101 but wraps it in ThemeGridViewHolder.
            View view = inflater.inflate(themeGridLayout, parent, false);
            return new ThemeGridViewHolder(view);
        }
        // The fallback View is not attached to parent and has no layout, so an unknown type
        // renders nothing visible.
        return new EmptyHolder(new View(parent.getContext()));
    }


    @Override
    public int bannerType() {
        return 100;
    }

    /**
     * The input is mapped as follows: 101 stays 101, 102 becomes 107 and 103 becomes 108. Any
     * other input, such as 100 or 999, becomes 102, which createViewHolder builds as a
     * ThemeGroupViewHolder.
     */
    @Override
    public int childType(int viewType) {
        if (viewType == 101) {
            return 101;
        } else if (viewType == 102) {
            return 107;
        } else if (viewType == 103) {
            return 108;
        }
        return 102;
    }

    @Override
    public int titleType() {
        return 103;
    }

    @Override
    public int categoryType() {
        return 105;
    }

    @Override
    public int sortType() {
        return 106;
    }

    @Override
    public int merchandiseType() {
        return 104;
    }
}
