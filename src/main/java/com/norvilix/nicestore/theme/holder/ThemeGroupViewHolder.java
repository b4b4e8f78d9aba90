/*
 * Shows the first theme of a theme group as a title, a horizontal merchandise strip and a more
 * button inside a list row. bind stores the listener and that theme, and a click on the more
 * button passes the stored theme to onThemeClick. If the group, its data, the first theme or its
 * items are null, bind hides all three views.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.home.adapter.MerchandiseAdapter;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;

public class ThemeGroupViewHolder extends BaseViewHolder<ThemeGroupInfo> implements View.OnClickListener {

    private Context context;

    private final  TextView titleView;
    private final TextView moreView;
    private final RecyclerView  itemList;
    private MerchandiseAdapter adapter;
    /**
     * The theme passed to onThemeClick. It is replaced on each bind that passes the checks and
     * kept as it was on a bind that hides the row.
     */
    private ThemeInfo theme;

    /**
     * Stays null until the first bind that passes the checks, so a click before then does nothing.
     */
    private ThemeClickListener listener;

    public ThemeGroupViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        titleView= itemView.findViewById(R.id.themeTitle);
        moreView= itemView.findViewById(R.id.themeMore);
        // Starts hidden; bind decides its visibility from the item count.
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(this);
        itemList= itemView.findViewById(R.id.horListView);
        adapter=new MerchandiseAdapter(context);
        itemList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        itemList.setAdapter(adapter);
    }

    @Override
    public void bind(ThemeGroupInfo element, int position, ModuleAdapter adapter, ThemeClickListener listener) {
        if(element==null||element.getData()==null||element.getData().get(0)==null||element.getData().get(0).getItems()==null){
            titleView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            itemList.setVisibility(View.GONE);
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        // The more button is made visible with the others here, but the item-count check below
        // sets it again.
        moreView.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.VISIBLE);
        this.listener=listener;
        this.theme = element.getData().get(0);
        this.titleView.setText(element.getData().get(0).getName());
        // 条目超过10个时才显示“更多”
        if(element.getData().get(0).getItems().size()>10){
            moreView.setVisibility(View.VISIBLE);
        }else{
            moreView.setVisibility(View.GONE);
        }
        // Items are set after the listener, so clicks on the new items reach the current listener.
        this.adapter.setOnItemClickListener(listener);
        this.adapter.setMerchandises(element.getData().get(0).getItems());
    }

    @Override
    public void onClick(View view) {
        if(listener!=null){
            listener.onThemeClick(theme);
        }
    }
}
