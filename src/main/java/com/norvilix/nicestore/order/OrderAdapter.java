/*
 * Binds each user order to one row of a RecyclerView. setOrders copies the given orders into the
 * adapter's own list and redraws. onCreateViewHolder inflates a row and caches its views in
 * OrderViewHolder, and onBindViewHolder fills that row from the order at its position. The numeric
 * order status picks the label and which buttons appear. The four click handlers pass the row's
 * order to the one OrderClickListener set through setOnOrderClickListener.
 */
package com.norvilix.nicestore.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.OrderInfo;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util.time.DateUtils;
import com.norvilix.nicestore.view.CountdownTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Owned by the adapter: setOrders copies the caller's elements in, so later changes to the
   * caller's list show only after another setOrders call.
   */
  private List<OrderInfo> orders;
  private List<TextView> textViews;
  /**
   * May stay null; every click handler checks it, so taps made before a listener is set are
   * ignored.
   */
  private OrderClickListener listener;

  public OrderAdapter(Context context) {
    this.context = context;
    orders = new ArrayList<>();
    textViews = new ArrayList<>();
  }

  public void setOrders(List<OrderInfo> orders) {
    // Clearing first makes each call a full replacement, and notifyDataSetChanged redraws every
    // row because no per-item change is worked out.
    this.orders.clear();
    this.orders.addAll(orders);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_autarky_order, parent, false);
    return new OrderViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only OrderViewHolder instances, whatever
    // the view type.
    OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
    final OrderInfo orderInfo = orders.get(position);

    orderViewHolder.createTimeText.setText(DateUtils.formatDateTime(String.valueOf(orderInfo.getCreateTime())));

    String status = "";
    int statusInt = orderInfo.getTkStatus();
    // Holders are reused for other positions, so the three buttons are reset before the status
    // branch; without this a row could keep a pay or logistics button from the order it showed
    // before. Any status not listed below keeps an empty label with only the pay-again button
    // showing.
    orderViewHolder.payButton.setVisibility(View.INVISIBLE);
    orderViewHolder.logisticsButton.setVisibility(View.INVISIBLE);
    orderViewHolder.payAgainButton.setVisibility(View.VISIBLE);
    // Example: status 11 shows the pay button and hides pay-again; status 18 shows both logistics
    // and pay-again; status 3 leaves only pay-again visible.
    if (statusInt == 3 || statusInt == 12) {
      status = "已付款";
    } else if (statusInt == 13) {
      status = "已失效";
    } else if (statusInt == 14 || statusInt == 16) {
      status = "已完成";
    } else if (statusInt == 11) {
      status = "待付款";
      orderViewHolder.payButton.setVisibility(View.VISIBLE);
      orderViewHolder.payAgainButton.setVisibility(View.INVISIBLE);
    } else if (statusInt == 17) {
      status = "待发货";
    } else if (statusInt == 18) {
      status = "已发货";
      orderViewHolder.logisticsButton.setVisibility(View.VISIBLE);
    }

    orderViewHolder.priceText.setText("￥"+String.valueOf(orderInfo.getPrice())+"/件");
    orderViewHolder.countText.setText("x"+String.valueOf(orderInfo.getCount()));

    orderViewHolder.statusText.setText(status);
    ImageUtils.loadImage(context, orderViewHolder.orderImage, orderInfo.getPictUrl());
    orderViewHolder.titleText.setText(orderInfo.getItemTitle());
    orderViewHolder.sumText.setText("付款金额："+"\uffe5"+orderInfo.getPayPrice());
    orderViewHolder.orderNumText.setText("订单号："+orderInfo.getTradeParentId());

    /**
     * 显示支付剩余时间
     */
    boolean showPayCdTime = (orderInfo.isAutarky() && (statusInt == 11));
    // The countdown is configured on every bind, whether shown or not, so a reused view takes this
    // order's creation time and flag rather than the previous row's. It is visible only for
    // autarky orders with status 11.
    orderViewHolder.payTimeText.setTextContent("剩余：");
    orderViewHolder.payTimeText.setCountdownTime(orderInfo.getCreateTime());
    orderViewHolder.payTimeText.setNeedCountdown(showPayCdTime);
    orderViewHolder.payTimeText.updateText();
    if (showPayCdTime) {
      orderViewHolder.payTimeText.setVisibility(View.VISIBLE);
    } else {
      orderViewHolder.payTimeText.setVisibility(View.INVISIBLE);
    }

    // 自营订单显示自营布局
    if (orderInfo.isAutarky()) {
      orderViewHolder.autarkyLayout.setVisibility(View.VISIBLE);
    } else {
      // GONE frees the layout's space for non-autarky rows, whereas the buttons above use
      // INVISIBLE and keep theirs.
      orderViewHolder.autarkyLayout.setVisibility(View.GONE);
    }

    // Listeners are replaced on every bind and capture this position's final orderInfo, so a
    // reused row never reports the order it showed before. The pay button leads to
    // onOrderDetailClick and the pay-again button to onAutarkyDetailClick.
    orderViewHolder.payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onOrderDetailClick(orderInfo);
        }
      }
    });

    orderViewHolder.logisticsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onLogisticsClick(orderInfo);
        }
      }
    });

    orderViewHolder.payAgainButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onAutarkyDetailClick(orderInfo);
        }
      }
    });

    orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onItemClick(orderInfo);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // The count follows the adapter's copy, so it changes only through setOrders.
    return orders.size();
  }

  public void setOnOrderClickListener(OrderClickListener listener) {
    this.listener = listener;
  }

  /**
   * Each callback receives the bound order itself; which one fires depends on the view tapped: the
   * whole row, the logistics button, the pay-again button or the pay button.
   */
  public interface OrderClickListener {
    void onItemClick(OrderInfo orderInfo);

    void onLogisticsClick(OrderInfo orderInfo);

    void onAutarkyDetailClick(OrderInfo orderInfo);

    void onOrderDetailClick(OrderInfo orderInfo);
  }

  /**
   * Looks up the child views once per inflated row, so binding needs no repeated findViewById
   * calls. The ids used in onBindViewHolder must exist in item_autarky_order, because those fields
   * are used without null checks.
   */
  public static class OrderViewHolder extends RecyclerView.ViewHolder {
    private final TextView createTimeText;
    private final TextView statusText;
    private final ImageView orderImage;
    private final TextView titleText;
    private final TextView sumText;
    private final CountdownTextView payTimeText;
    private final TextView orderNumText;
    private final TextView mineButton;
    private final TextView payButton;
    private final TextView payAgainButton;
    private final TextView logisticsButton;
    private final TextView priceText;
    private final TextView countText;
    private final ConstraintLayout autarkyLayout;

    public OrderViewHolder(View itemView) {
      super(itemView);
      createTimeText = itemView.findViewById(R.id.createTime);
      statusText = itemView.findViewById(R.id.orderStatus);
      orderImage = itemView.findViewById(R.id.orderImage);
      titleText = itemView.findViewById(R.id.orderTitle);
      sumText = itemView.findViewById(R.id.orderSum);
      payTimeText = itemView.findViewById(R.id.payTime);
      orderNumText = itemView.findViewById(R.id.tbOrderNumId);
      mineButton = itemView.findViewById(R.id.orderMineBtn);
      payButton = itemView.findViewById(R.id.payBtn);
      payAgainButton = itemView.findViewById(R.id.payAgainBtn);
      logisticsButton = itemView.findViewById(R.id.logisticsBtn);
      priceText = itemView.findViewById(R.id.price);
      countText = itemView.findViewById(R.id.count);
      autarkyLayout = itemView.findViewById(R.id.autarkyLayout);
    }
  }
}
