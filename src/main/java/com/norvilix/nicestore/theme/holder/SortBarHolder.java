/*
 * Draws a three-button sort bar (comprehensive, price, sales volume) from the selection state held
 * in a CategoryTitleInfo, and turns taps into new state. bind colors the checked button and gives
 * it an arrow, while unchecked buttons get the neutral two-way arrow. Each click handler writes
 * the new flags and sort key back into that same info object. It then calls notifyDataSetChanged
 * on the ModuleAdapter so the list rebinds, and reports the choice to the SortListener given
 * through setListener. Because the handlers are built afresh on each bind, a rebind after a tap
 * makes the next tap work from the newly stored sort key.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.CategoryTitleInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.home.list.item.SortListener;

public class SortBarHolder extends BaseViewHolder<CategoryTitleInfo> {
    private Context context;
    private SortListener listener;
    private final TextView comprehensiveButton;
    private final TextView couponButton;
    private final TextView salesVolumeButton;

    public SortBarHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        comprehensiveButton = itemView.findViewById(R.id.comprehensiveBtn);
        couponButton = itemView.findViewById(R.id.couponBtn);
        salesVolumeButton = itemView.findViewById(R.id.salesVolume);
    }

    @Override
    public void bind(CategoryTitleInfo info, int position, ModuleAdapter moduleAdapter, ThemeClickListener themeListener) {
        if (info == null) {
            return;
        }
        // These values are read once per bind. The click handlers below capture them, so a handler
        // always compares against the sort key that was current at bind time.
        String sort = info.getSort();
        boolean comprehensiveCheck = info.isComprehensiveCheck();
        boolean couponCheck = info.isCouponCheck();
        boolean salesVolumeCheck = info.isSalesVolumeCheck();

        // The neutral two-way arrow, sized to its intrinsic bounds. The price and sales branches
        // share it between their two unchecked buttons.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The flags are tested in this order, and the first true one wins. If none is true, no
        // branch runs, and the buttons keep the drawables and colors from an earlier bind.
        if (comprehensiveCheck) {
            Drawable drawable3 = context.getResources().getDrawable(R.mipmap.ic_orange_arrow_top_bottom);
            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());
            comprehensiveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable3, null);

            // One neutral arrow is shared by the coupon and sales buttons in this branch.
            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.ic_arrow_top_bottom);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            couponButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            salesVolumeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);

            comprehensiveButton.setTextColor(context.getResources().getColor(R.color.colorText_FFFF6800));
            couponButton.setTextColor(context.getResources().getColor(R.color.colorText));
            salesVolumeButton.setTextColor(context.getResources().getColor(R.color.colorText));
        } else if (couponCheck) {
            comprehensiveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            salesVolumeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            Drawable drawable2;
            // price_des shows the down arrow. Any other key, including "", shows the up arrow.
            if (TextUtils.equals(sort, "price_des")) {
                drawable2 = context.getResources().getDrawable(R.mipmap.ic_arrow_bottom);
            } else {
                drawable2 = context.getResources().getDrawable(R.mipmap.ic_arrow_top);
            }
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            couponButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            comprehensiveButton.setTextColor(context.getResources().getColor(R.color.colorText));
            couponButton.setTextColor(context.getResources().getColor(R.color.colorText_FFFF6800));
            salesVolumeButton.setTextColor(context.getResources().getColor(R.color.colorText));
        } else if (salesVolumeCheck) {
            comprehensiveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            couponButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            Drawable drawable2;
            // total_sales_asc shows the up arrow. Any other key shows the down arrow.
            if (TextUtils.equals(sort, "total_sales_asc")) {
                drawable2 = context.getResources().getDrawable(R.mipmap.ic_arrow_top);
            } else {
                drawable2 = context.getResources().getDrawable(R.mipmap.ic_arrow_bottom);
            }
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            salesVolumeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            comprehensiveButton.setTextColor(context.getResources().getColor(R.color.colorText));
            couponButton.setTextColor(context.getResources().getColor(R.color.colorText));
            salesVolumeButton.setTextColor(context.getResources().getColor(R.color.colorText_FFFF6800));
        }

        // Selecting comprehensive clears the sort key to "". This handler notifies the adapter
        // before the listener, while the other two call the listener first.
        comprehensiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setComprehensiveCheck(true);
                info.setCouponCheck(false);
                info.setSalesVolumeCheck(false);
                info.setSort("");
                moduleAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onComprehensiveSort();
                }
            }
        });

        // Starting from comprehensive, whose key is "", a first tap picks price_des and shows the
        // down arrow. After the rebind, a second tap picks price_asc and shows the up arrow.
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setComprehensiveCheck(false);
                info.setCouponCheck(true);
                info.setSalesVolumeCheck(false);
                // Toggles against the sort read at bind time: price_des becomes price_asc, and
                // anything else becomes price_des. The new key is passed to onPriceSort.
                if (TextUtils.equals(sort, "price_des")) {
                    info.setSort("price_asc");
                    if (listener != null) {
                        listener.onPriceSort("price_asc");
                    }
                } else {
                    info.setSort("price_des");
                    if (listener != null) {
                        listener.onPriceSort("price_des");
                    }
                }
                moduleAdapter.notifyDataSetChanged();
            }
        });

        // Coming from any other state, for example price_des, a first tap picks total_sales_asc
        // and shows the up arrow. After the rebind, the next tap picks total_sales_des and shows
        // the down arrow.
        salesVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setComprehensiveCheck(false);
                info.setCouponCheck(false);
                info.setSalesVolumeCheck(true);
                // The same toggle for sales: total_sales_asc becomes total_sales_des, and anything
                // else becomes total_sales_asc. The new key is passed to onSalesSort.
                if (TextUtils.equals(sort, "total_sales_asc")) {
                    info.setSort("total_sales_des");
                    if (listener != null) {
                        listener.onSalesSort("total_sales_des");
                    }
                } else {
                    info.setSort("total_sales_asc");
                    if (listener != null) {
                        listener.onSalesSort("total_sales_asc");
                    }
                }
                moduleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This is the only way a SortListener reaches this holder. Without it, clicks still update the
     * state but notify nobody.
     */
    @Override
    public void setListener(SortListener listener) {
        // The base method is empty. The field assignment below is what click handlers read when
        // they call the listener.
        super.setListener(listener);
        this.listener = listener;
    }
}
