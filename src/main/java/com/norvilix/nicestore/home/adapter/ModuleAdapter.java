/*
 * Drives the home screen's multi-type list. Each item reports its layout type through a
 * HomeViewTypeFactory, which also creates the matching view holder, and each holder binds its own
 * item. The constructor records where each layout type sits in the initial list. The replace
 * methods use those recorded positions to swap single fixed modules, while replaceItems keeps the
 * leading fixed modules and places new list data after them. The click and sort listeners are
 * handed to every holder on bind.
 */
package com.norvilix.nicestore.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.EmptyInfo;
import com.norvilix.nicestore.bean.PropertyGroupInfo;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.ui.factory.HomeViewTypeFactory;
import com.norvilix.nicestore.ui.factory.ViewTypeFactory;
import com.norvilix.nicestore.theme.holder.BaseViewHolder;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.home.list.item.SortListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    /**
     * The same list object that was passed to the constructor. replaceItems and the replace
     * methods change it in place, so the caller sees those changes too.
     */
    private List<LayoutTypeProvider> items;

    private ViewTypeFactory typeFactory;
    /**
     * Maps a layout type to its index in the constructor's list. If two items share a type, the
     * later index wins. The map's size is the number of distinct types, which replaceItems treats
     * as the count of leading fixed modules.
     */
    private Map<Integer, Integer> positionsByType;
    private ThemeClickListener clickListener;
    private SortListener sortListener;

    public ModuleAdapter(Context context, List<LayoutTypeProvider> items) {
        this.context = context;
        this.items = items;
        this.typeFactory = new HomeViewTypeFactory();
        positionsByType = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            positionsByType.put(items.get(i).layoutType(typeFactory), i);
        }
    }

    /**
     * Example: with six distinct types recorded, at least six current items, ten new items and
     * currentType 103, the result is six kept modules, one EmptyInfo and the ten items, seventeen
     * in all. With fewer current items than recorded types, the new list replaces everything. The
     * merged list is built before this.items is cleared because it reads from that list.
     */
    public void replaceItems(List<LayoutTypeProvider> items, int currentType) {
        /*
            如果原先的items中已有固定模块的数据，则保留首页固定模块的数据并合并列表数据
         */
        if (this.items != null && this.items.size() >= positionsByType.size()) {
            List<LayoutTypeProvider> combineItems = new ArrayList<>();
            // Keeps indices 0 to size-1. These match the recorded positions only when the fixed
            // modules came first in the constructor's list.
            for (int i = 0; i < positionsByType.size(); i++) {
                combineItems.add(this.items.get(i));
            }

            // 主题列表类型在列表数据前插入一个空白项
            if (currentType == 103) {
                combineItems.add(new EmptyInfo());
            }

            combineItems.addAll(items);
            items = combineItems;
        }

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Looks up the index recorded for layout type 100 and swaps in the new group. Nothing changes
     * if that type was absent at construction or the list is now too short. The replace methods
     * that follow work the same way for types 101, 102, 108, 107 and 105.
     */
    public void replaceBannerGroup(BannerGroupInfo bannerGroup) {
        if (positionsByType.get(100) != null) {
            int position = positionsByType.get(100);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, bannerGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void replaceFirstThemeGroup(ThemeGroupInfo themeGroup) {
        if (positionsByType.get(101) != null) {
            int position = positionsByType.get(101);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, themeGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void replaceSecondThemeGroup(ThemeGroupInfo themeGroup) {
        if (positionsByType.get(102) != null) {
            int position = positionsByType.get(102);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, themeGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void replaceThirdThemeGroup(ThemeGroupInfo themeGroup) {
        if (positionsByType.get(108) != null) {
            int position = positionsByType.get(108);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, themeGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void replaceFourthThemeGroup(ThemeGroupInfo themeGroup) {
        if (positionsByType.get(107) != null) {
            int position = positionsByType.get(107);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, themeGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void replacePropertyGroup(PropertyGroupInfo propertyGroup) {
        if (positionsByType.get(105) != null) {
            int position = positionsByType.get(105);
            if (this.items != null && this.items.size() > position) {
                this.items.set(position, propertyGroup);
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(ThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory maps the view type returned by getItemViewType back to a holder for that
        // type.
        return typeFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder receives this adapter and the click listener. The sort listener is applied
        // again on every bind.
        holder.bind(items.get(position), position, this, clickListener);
        holder.setListener(sortListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Outside the list's range this falls back to RecyclerView's default view type.
        if (items != null && items.size() > position) {
            return items.get(position).layoutType(typeFactory);
        }
        return super.getItemViewType(position);
    }
}
