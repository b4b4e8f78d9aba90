/*
 * Shows one progress row per VipInfo entry: its name, a label, a "progress/number" count and a
 * ProgressView scaled to the same two values. The list is kept as the reference passed in, and a
 * null list shows no rows.
 */
package com.norvilix.nicestore.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.mine.vip.VipInfo;
import com.norvilix.nicestore.view.ProgressView;

import java.util.List;

public class VipInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VipInfo> vipList;

    public VipInfoAdapter(Context context, List<VipInfo> list) {
        this.context = context;
        this.vipList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_info, parent, false);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipViewHolder) {
            VipInfo vipInfo = vipList.get(position);
            VipViewHolder vipViewHolder = (VipViewHolder) holder;
            vipViewHolder.nameText.setText(vipInfo.getName());
            // Example: progress 3 and number 10 give the text "3/10" and a bar with max 10 and
            // progress 3; the max is set before the progress.
            vipViewHolder.numberText.setText(vipInfo.getProgress() + "/" + vipInfo.getNumber());
            vipViewHolder.peopleText.setText(vipInfo.getLabel());
            vipViewHolder.progressView.setMax(vipInfo.getNumber());
            vipViewHolder.progressView.setProgress(vipInfo.getProgress());
        }
    }

    @Override
    public int getItemCount() {
        return vipList == null ? 0 : vipList.size();
    }

    static class VipViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView numberText;
        private ProgressView progressView;
        private final TextView peopleText;

        public VipViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_info_name);
            numberText = itemView.findViewById(R.id.tv_number);
            progressView = itemView.findViewById(R.id.progress);
            peopleText = itemView.findViewById(R.id.tv_people);
        }
    }
}
