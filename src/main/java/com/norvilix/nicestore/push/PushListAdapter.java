/*
 * Binds notification messages to two row layouts, chosen by each item's UI type. The text row has
 * a highlighted title segment and a relative timestamp; the image row has a title, text and a
 * loaded picture. Both kinds of row pass clicks to PushHelper.handleAction with the item, so the
 * same dispatch used for pushes opens the target page. PushListActivity supplies the list through
 * setItems.
 */
package com.norvilix.nicestore.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.PushInfoBean;
import com.norvilix.nicestore.util2.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 推送列表适配器
 */
public class PushListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PushInfoBean> items;

    public PushListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Both formats use Locale.US so digits and separators do not vary with the device locale.
        // The date format is used for messages older than today.
        dateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    }

    private SimpleDateFormat dateFormat, timeFormat;

    public void setItems(List<PushInfoBean> newItems) {
        // Keeps the given list reference instead of copying it, then redraws every row.
        this.items = newItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // UI type 0 gets the text layout; every other value, not just 1, gets the image layout.
        if (type == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_push_message, viewGroup, false);
            return new TextPushViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_push_image_message, viewGroup, false);
        return new ImagePushViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getUiType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TextPushViewHolder) {
            final TextPushViewHolder holder = (TextPushViewHolder) viewHolder;
            final PushInfoBean pushInfo = items.get(i);
            // 标题以 "||" 分段，第二段高亮显示
            String[] titles = pushInfo.getTitle().split("\\|\\|");
            String title = "";
            for (int j = 0; j < titles.length; j++) {
                if (j == 1) {
                    title += " <font color='" + "#F44139" + "'>" + titles[j] + "</font>";
                } else {
                    title += titles[j];
                }
            }
            holder.titleView.setText(Html.fromHtml(title));
            String content = pushInfo.getText();
            // Turns the two-character sequence backslash-n in server text into a real line break.
            content = content.replace("\\n", "\n");
            holder.contentView.setText(content);
            Calendar calendar = Calendar.getInstance();
            // Hour, minute and second are zeroed to get the start of the current day in device
            // time. A message created after that instant shows only HH:mm, and anything earlier
            // shows MM/dd HH:mm.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long passedTime = calendar.getTimeInMillis();
            // 今天的消息只显示时间，更早的显示日期和时间
            if (pushInfo.getCreateTime() > passedTime) {
                holder.dateView.setText(timeFormat.format(pushInfo.getCreateTime()));
            } else {
                holder.dateView.setText(dateFormat.format(pushInfo.getCreateTime()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is passed as the ActionInfo, so the click follows the same
                    // page-type and action-type rules as a push.
                    PushHelper.handleAction(context, pushInfo);
                }
            });
        } else {
            final ImagePushViewHolder holder = (ImagePushViewHolder) viewHolder;
            final PushInfoBean pushInfo = items.get(i);
            String title = pushInfo.getTitle();
            holder.titleView.setText(title);
            String content = pushInfo.getText();
            content = content.replace("\\n", "\n");
            holder.contentView.setText(content);
            // Image rows show no timestamp; the only extra load is the picture URL, beside the
            // title and text.
            ImageUtils.loadImage(context, holder.imageView, pushInfo.getPicUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.handleAction(context, pushInfo);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImagePushViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        public TextView titleView;
        public TextView contentView;

        public ImagePushViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.messageImage);
            titleView = view.findViewById(R.id.messageTitle);
            contentView = view.findViewById(R.id.messageContent);
        }
    }

    public static class TextPushViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public TextView dateView;

        public TextPushViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.messageTitle);
            contentView = view.findViewById(R.id.messageContent);
            dateView = view.findViewById(R.id.messageDate);
        }
    }
}
