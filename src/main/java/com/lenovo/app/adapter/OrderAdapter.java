/*
 * Turns Order records into rows of a RecyclerView list managed by BaseRecyclerAdapter.
 * onCreateDefaultViewHolder inflates item_order and wraps it in an OrderHolder, which looks up
 * each row view once. onBindDefaultViewHolder then copies the order's fields into those cached
 * views and picks the row's border drawable from the order's status code. The base adapter decides
 * when each of the two is called and which order and position each bind receives.
 */
package com.lenovo.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.app.R;
import com.lenovo.app.base.BaseRecyclerAdapter;
import com.lenovo.app.bean.Order;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {

    private Context context;

    public OrderAdapter(Context context, int mode) {
        super(context, mode);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(mInflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final Order order, final int position) {
        // Any exception while binding, such as a holder of another type failing the cast or a null
        // order, is caught and printed, so the row stays partly filled instead of crashing the
        // list.
        try {
            final OrderHolder orderHolder = (OrderHolder) holder;
            orderHolder.nameTextView.setText(order.activity_name);
            orderHolder.leftTimeTextView.setText(order.create_time);
            orderHolder.oderStatu.setText(order.status);
            orderHolder.orderTypeTextView.setText(order.type);
            orderHolder.placeTextView.setText(order.city_name);
            // With time_start "9:00" and time_end "18:00" this shows "9:00-18:00". A null field is
            // printed as "null" by string concatenation.
            orderHolder.timeTextView.setText(order.time_start + "-" + order.time_end);
            // A budget of 500 shows as "¥500".
            orderHolder.moneyTextView.setText("¥" + order.budget);
            orderHolder.manCountTextView.setText(order.people_num + "人");
            // "close" gives a gray border and "createorder" a red one. Any other code, including
            // null, gives blue. Calling equals on the literal keeps a null status_code from
            // throwing.
            if ("close".equals(order.status_code)) {
                //已关闭
                orderHolder.bgLayout.setBackgroundResource(R.drawable.bg_order_rectangle_gray_stroke);
            } else if ("createorder".equals(order.status_code)) {
                //待下单
                orderHolder.bgLayout.setBackgroundResource(R.drawable.bg_order_rectangle_red_stroke);
            } else {
                orderHolder.bgLayout.setBackgroundResource(R.drawable.bg_order_rectangle_blue_stroke);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds only assign into these fields, so no view lookup repeats when a recycled holder is
     * reused.
     */
    class OrderHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, leftTimeTextView, orderTypeTextView, oderStatu, placeTextView, timeTextView, moneyTextView, manCountTextView;
        RelativeLayout bgLayout;

        OrderHolder(View view) {
            super(view);
            leftTimeTextView = (TextView) view.findViewById(R.id.leftTimeTextView);
            orderTypeTextView = (TextView) view.findViewById(R.id.orderTypeTextView);
            oderStatu = (TextView) view.findViewById(R.id.oderStatu);
            placeTextView = (TextView) view.findViewById(R.id.placeTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            moneyTextView = (TextView) view.findViewById(R.id.moneyTextView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            manCountTextView = (TextView) view.findViewById(R.id.manCountTextView);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bgLayout);
        }
    }
}
