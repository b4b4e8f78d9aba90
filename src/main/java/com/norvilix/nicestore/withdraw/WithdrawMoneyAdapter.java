/*
 * Shows the withdrawal amounts as a grid of radio buttons that act as a single choice. The adapter
 * keeps its own list of WithdrawMoneyInfo items and binds each item's label and checked flag. On a
 * tap it marks only the matching amount as checked, redraws and tells the listener. A tip icon
 * appears on the first item only.
 */
package com.norvilix.nicestore.withdraw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.WithdrawMoneyInfo;

import java.util.ArrayList;
import java.util.List;

public class WithdrawMoneyAdapter extends RecyclerView.Adapter<WithdrawMoneyAdapter.MoneyViewHolder>{

    private Context context;
    private List<WithdrawMoneyInfo> items;
    private MoneyClickListener listener;

    public WithdrawMoneyAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the contents into the adapter's own list, so later changes to the caller's list don't
     * show here.
     */
    public void setItems(List<WithdrawMoneyInfo> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MoneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_money,parent,false);
        return  new MoneyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyViewHolder holder, int position) {
        final WithdrawMoneyInfo data = items.get(position);
        boolean isChecked = data.isChecked();

        if(position == 0){
            holder.tipIcon.setVisibility(View.VISIBLE);
        }else{
            holder.tipIcon.setVisibility(View.GONE);
        }
        holder.radioButton.setText(data.getWithdrawMoneyString());
        holder.radioButton.setChecked(isChecked);
        // A new click listener is attached on every bind, capturing this item's data.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CompoundButton) v).isChecked();
                // The selection is updated only when a listener is set. Items are matched by
                // amount string, so two items with the same amount, such as a preset "100" and a
                // whole-balance item of "100", end up checked together.
                if(checked){
                    if(listener != null){
                        for(WithdrawMoneyInfo info : items){
                            info.setChecked(info.getWithdrawMoneyNum().equals(data.getWithdrawMoneyNum()));
                        }
                        // Redrawing before the callback brings every button in line with the
                        // flags, including the one just unchecked.
                        notifyDataSetChanged();
                        listener.onMoneyChecked(data);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSelectListener(MoneyClickListener listener){
        this.listener = listener;
    }

    public interface MoneyClickListener{
        void onMoneyChecked(WithdrawMoneyInfo data);
    }

    public static class MoneyViewHolder extends RecyclerView.ViewHolder{
        private final RadioButton radioButton;
        private final ImageView tipIcon;

        public MoneyViewHolder(View view){
            super(view);
            radioButton = view.findViewById(R.id.moneyNum);
            tipIcon = view.findViewById(R.id.tipWithdraw);
        }
    }
}
