/*
 * Turns a list of income records into rows grouped by day. A date header appears only on the first
 * row of each day, and each row shows a time, a name, a signed and coloured amount, an optional
 * remark and an estimate marker. Data is replaced wholesale through setIncomeList, which copies
 * the given list and redraws every row. Row views are inflated from item_income, and their
 * children are looked up once in the view holder.
 */
package com.norvilix.nicestore.income;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.IncomeInfo;
import com.norvilix.nicestore.util.time.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder> {
    private Context context;
    private List<IncomeInfo> incomeList;
    /**
     * Both colours are resolved once in the constructor, not on each bind.
     */
    private int incomeRedColor;
    private int textColor;

    public IncomeAdapter(Context context) {
        this.context = context;
        incomeList = new ArrayList<>();
        incomeRedColor = context.getResources().getColor(R.color.income_red);
        textColor = context.getResources().getColor(R.color.colorText);
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list do not
     * appear until this is called again. A full notifyDataSetChanged follows because no per-item
     * difference is computed.
     */
    public void setIncomeList(List<IncomeInfo> incomeList) {
        this.incomeList.clear();
        this.incomeList.addAll(incomeList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IncomeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull IncomeViewHolder incomeViewHolder, int position) {
        bindIncomeItem(incomeViewHolder, position);
    }

    @NonNull
    public IncomeViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the parent's layout params apply but RecyclerView attaches the
        // row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_income, viewGroup, false);
        return new IncomeViewHolder(itemView);
    }

    public void bindIncomeItem(@NonNull IncomeViewHolder holder, int position) {
        IncomeInfo income = incomeList.get(position);
        String date = DateUtils.formatSlashDate(String.valueOf(income.getCreateTime()));

        holder.timeView.setText(date);

        // The first row always shows its date, and any later row shows it only if its formatted
        // date differs from the row above. For example, rows created at 09:00 and 18:00 on the
        // same day show one header, on the first of the two.
        if (position == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            String previousDate = DateUtils.formatSlashDate(String.valueOf(incomeList.get(position - 1).getCreateTime()));
            if (TextUtils.equals(previousDate, date)) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
            }
        }

        String hourMinuteTime = DateUtils.formatHourMinute("" + income.getCreateTime());
        holder.dateView.setText(hourMinuteTime);

        // holder.incomeItemView is the R.id.incomeItem child declared in IncomeViewHolder, not the
        // row root. Rows without a remark get the low height, rows with one get the high height.
        ViewGroup.LayoutParams layoutParams = holder.incomeItemView.getLayoutParams();
        if (TextUtils.isEmpty(income.getRemark())) {
            holder.descView.setVisibility(View.GONE);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.income_item_height_low);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(income.getRemark());
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.income_item_height_high);
        }
        // The params object is changed in place, and setting it back makes the view lay out again
        // with the chosen height.
        holder.incomeItemView.setLayoutParams(layoutParams);

        String textName = income.getName();
        int transationType = income.getTransationType();
        int transationStatus = income.getTransationStatus();
        String sign = "";
        int color = textColor;
        // Status decides the sign and colour. Statuses 0, 2, 3, 4, 5, 7 and 9 give a plus and the
        // red colour, and 1, 6 and 8 give a minus in the normal text colour. Any other status
        // shows the bare amount in the normal colour. For example, status 6 with amount 12 prints
        // -12.
        if (transationStatus == 2 || transationStatus == 3 || transationStatus == 4 ||
                transationStatus == 5 || transationStatus == 0 || transationStatus == 7 ||
                transationStatus == 9) {
            sign = "+";
            color = incomeRedColor;
        } else if (transationStatus == 1 || transationStatus == 6 || transationStatus == 8) {
            sign = "-";
        }

        // The estimate marker is shown for every transaction type except 2.
        if (transationType != 2) {
            holder.estimateView.setVisibility(View.VISIBLE);
        } else {
            holder.estimateView.setVisibility(View.GONE);
        }
        holder.nameView.setText(textName);
        holder.sumView.setTextColor(color);
        holder.sumView.setText(sign + String.valueOf(income.getAmount()));
        holder.incomeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return incomeList.size();
    }

    /**
     * Holds the row's child views, found once when the row is inflated so that binding does no
     * view lookups.
     */
    public static class IncomeViewHolder extends RecyclerView.ViewHolder {

        /**
         * The R.id.incomeItem view inside the row, not ViewHolder.itemView.
         */
        private final View incomeItemView;
        private final TextView timeView;
        private final TextView dateView;
        private final TextView nameView;
        private final TextView sumView;
        private final TextView descView;
        private final TextView estimateView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.incomeTime);
            incomeItemView = itemView.findViewById(R.id.incomeItem);
            nameView = itemView.findViewById(R.id.incomeName);
            sumView = itemView.findViewById(R.id.incomeSum);
            descView = itemView.findViewById(R.id.tv_income_desc);
            dateView = itemView.findViewById(R.id.tv_income_date);
            estimateView = itemView.findViewById(R.id.tv_income_estimate);
        }
    }
}
