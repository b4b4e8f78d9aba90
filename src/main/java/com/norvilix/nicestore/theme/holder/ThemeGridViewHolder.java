/*
 * Shows a theme group as a five-column grid of themes inside a list row. The constructor sets up
 * the inner RecyclerView and its adapter once. bind then swaps in the group's themes and the click
 * listener each time the row is reused.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.adapter.ThemeListAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class ThemeGridViewHolder extends BaseViewHolder<ThemeGroupInfo> {

    private Context context;
    private ThemeListAdapter adapter;
    private RecyclerView gridList;

    public ThemeGridViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        gridList= itemView.findViewById(R.id.gridView);
        // With nested scrolling off, the inner grid does not take part in the outer list's
        // scrolling.
        gridList.setNestedScrollingEnabled(false);
        adapter=new ThemeListAdapter(context);
        gridList.setLayoutManager(new GridLayoutManager(context, 5));
        gridList.setAdapter(adapter);
    }

    @Override
    public void bind(ThemeGroupInfo element, int position, ModuleAdapter adapter, ThemeClickListener listener) {
        // A null group or null data hides the grid, so it shows nothing bound to this holder
        // before.
        if(element==null||element.getData()==null){
            gridList.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly, because a recycled holder may have been hidden by an
        // earlier bind with empty data.
        gridList.setVisibility(View.VISIBLE);
        this.adapter.setOnItemClickListener(listener);
        this.adapter.setThemes(element.getData());
    }
}
