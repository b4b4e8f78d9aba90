/*
 * Shows a group of property items as a nested five-column grid inside one list row. The
 * constructor builds the inner RecyclerView and its PropertyAdapter once. Each bind then only
 * passes the click listener and the new item list to that adapter.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.PropertyGroupInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.adapter.PropertyAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class CategoryGridHolder extends BaseViewHolder<PropertyGroupInfo> {
    private PropertyAdapter adapter;
    private RecyclerView view;
    private Context context;

    public CategoryGridHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        view = itemView.findViewById(R.id.item_category_grid);
        // With nested scrolling off, the inner grid moves with the outer list instead of scrolling
        // on its own.
        view.setNestedScrollingEnabled(false);

        adapter = new PropertyAdapter(context);
        view.setLayoutManager(new GridLayoutManager(context, 5));
        view.setAdapter(adapter);
    }

    @Override
    public void bind(PropertyGroupInfo propertyGroupInfo, int position, ModuleAdapter moduleAdapter, ThemeClickListener themeListener) {
        // A null group or null data returns early without hiding anything. A recycled row then
        // keeps the items from its previous bind.
        if (propertyGroupInfo == null || propertyGroupInfo.getData() == null) {
            return;
        }
        adapter.setOnItemClickListener(themeListener);
        adapter.setProperties(propertyGroupInfo.getData());
    }
}
