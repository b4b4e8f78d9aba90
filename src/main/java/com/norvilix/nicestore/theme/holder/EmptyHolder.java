/*
 * Fallback holder that the factory returns for unknown view types. It wraps a bare View, and bind
 * ignores its data.
 */
package com.norvilix.nicestore.theme.holder;

import android.view.View;

import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class EmptyHolder extends BaseViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object obj, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
        // do nothing
    }
}
