/*
 * Binds a list of user records to rows that show a name, city, join date and fan count. setUsers
 * copies the given entries into the adapter's own list and redraws all rows. The adapter's list
 * starts empty and is never null, so an adapter with no data shows no rows.
 */
package com.norvilix.nicestore.fans;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.util.time.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    private Context context;
    private List<UserInfo.UserData> users;

    public FansAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
    }

    public void setUsers(List<UserInfo.UserData> users) {
        // Clearing and then adding replaces the contents, and later edits to the caller's list
        // don't reach the adapter. A null argument makes addAll throw.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_fans, viewGroup, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder viewHolder, int i) {
        UserInfo.UserData user = users.get(i);
        String phone = user.getPhone();
        // The phone number is the preferred display name; only an empty or null phone falls back
        // to the nickname. A user with phone "" and nick "x" shows "x".
        String nickname = TextUtils.isEmpty(phone) ? user.getNick() : phone;
        viewHolder.nickname.setText(nickname);
        viewHolder.city.setText(user.getCity());
        // The create time is formatted by DateUtils.formatSlashDate.
        viewHolder.createTime.setText(DateUtils.formatSlashDate(user.getCreateTime()));
        viewHolder.fansNum.setText(String.valueOf(user.getFunsNum()));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public TextView city;
        public TextView createTime;
        public TextView fansNum;

        public FansViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.fansNickname);
            city = itemView.findViewById(R.id.fansCity);
            createTime = itemView.findViewById(R.id.fansCreateTime);
            fansNum = itemView.findViewById(R.id.fansNum);
        }
    }
}
