/*
 * Shows a theme group as a nested two-column grid inside one list row. The grid and its
 * ThemeAdapter are built once in the constructor. Each bind shows or hides the grid and passes the
 * click listener and the themes to that inner adapter.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.adapter.ThemeAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class ThemeGridHolder extends BaseViewHolder<ThemeGroupInfo> {
    private ThemeAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;

    public ThemeGridHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        recyclerView = itemView.findViewById(R.id.gridView);
        // Nested scrolling is off, so the grid scrolls with the outer list rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new ThemeAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(ThemeGroupInfo themeGroupInfo, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
        // A null group or null data hides the grid. this.adapter is the inner grid's adapter, not
        // the ModuleAdapter parameter.
        if (themeGroupInfo == null || themeGroupInfo.getData() == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset here because a recycled holder may still be hidden from an earlier
        // bind with no data.
        recyclerView.setVisibility(View.VISIBLE);
        this.adapter.setOnItemClickListener(themeListener);
        this.adapter.setThemes(themeGroupInfo.getData());
    }
}
