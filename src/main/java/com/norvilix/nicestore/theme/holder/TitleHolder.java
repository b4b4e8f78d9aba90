/*
 * Holder for a title row. bind reads nothing and changes no view, so the row shows only what its
 * inflated layout contains.
 */
package com.norvilix.nicestore.theme.holder;

import android.view.View;

import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class TitleHolder extends BaseViewHolder {

    public TitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object obj, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
    }
}
