/*
 * Contract for mapping list rows to integer view types and for creating the BaseViewHolder that
 * matches a given type.
 */
package com.norvilix.nicestore.ui.factory;

import android.view.ViewGroup;

import com.norvilix.nicestore.theme.holder.BaseViewHolder;

public interface ViewTypeFactory {

    int bannerType();

    int categoryType();

    int merchandiseType();

    int titleType();

    int sortType();

    BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    int childType(int viewType);
}
