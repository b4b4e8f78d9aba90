/*
 * Abstract base for the list's view holders. Each subclass fills its views from one item in bind.
 * setListener does nothing here, and in the shown code only SortBarHolder overrides it.
 */
package com.norvilix.nicestore.theme.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.home.list.item.SortListener;

/**
 * ViewHolder基类
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(SortListener listener) {
    }

    public abstract void bind(T t, int position, ModuleAdapter adapter, ThemeClickListener themeListener);
}
