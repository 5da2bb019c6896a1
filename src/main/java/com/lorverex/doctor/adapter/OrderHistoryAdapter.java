/*
 * Builds one list row per finished order, showing patient name, fee, description, address, service
 * time and a readable status. Each call inflates a new row, binds it into the adapter's own
 * annotated fields with Butter Knife, and copies those views into a ViewHolder. An order type
 * other than 1 hides the address block and relabels a field. Tapping a row opens
 * OrderDetailActivity with the order as the "order" extra.
 */
package com.lorverex.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.DisplayEnglish;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.ui.currentOrder.OrderDetailActivity;

import java.util.List;

public class OrderHistoryAdapter extends MyListBaseAdapter {
    /**
     * These fields are shared by all rows: each getView rebinds them to the row it just inflated,
     * so they hold only the latest row's views.
     */
    @Bind(R.id.userNameView)
    TextView userNameView;
    @Bind(R.id.orderStatusView)
    TextView orderStatusView;
    @Bind(R.id.descView)
    TextView descView;
    @Bind(R.id.addressView)
    TextView addressView;
    @Bind(R.id.serviceTimeView)
    TextView serviceTimeView;
    @Bind(R.id.doctorGetMoneyView)
    TextView doctorGetMoneyView;
    private List<OrderInfoModel> list;
    private Context context;

    public OrderHistoryAdapter(List<OrderInfoModel> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the order must read it from the
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call, as its structure depends on its order, so a reused
        // convertView is ignored and each row shows and acts on its own order.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_finish_order, parent, false);
        // Must run before userNameView is read below, or that field would hold the previous row's
        // view or null.
        ButterKnife.bind(this, convertView);
        final OrderInfoModel order = list.get(position);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.userNameView = this.userNameView;
        viewHolder.doctorGetMoneyView = (TextView) convertView.findViewById(R.id.doctorGetMoneyView);
        viewHolder.descView = (TextView) convertView.findViewById(R.id.descView);
        viewHolder.addressView = (TextView) convertView.findViewById(R.id.addressView);
        viewHolder.serviceTimeView = (TextView) convertView.findViewById(R.id.serviceTimeView);
        viewHolder.orderStatusView = (TextView) convertView.findViewById(R.id.orderStatusView);

        viewHolder.userNameView.setText(order.getPatientName());
        viewHolder.doctorGetMoneyView.setText(order.getDoctorGetMoney().toString());
        // The description must be non-null, since toString is called on it.
        viewHolder.descView.setText(order.getIllnessDesc().toString());
        viewHolder.addressView.setText(order.getPatientInfo().getAddress());
        viewHolder.serviceTimeView.setText(order.getServiceTime().toLocaleString());
        // A status missing from the map gives null, which TextView.setText shows as empty text.
        String orderStatus = DisplayEnglish.orderStatusMap.get(order.getStatus());
       viewHolder.orderStatusView.setText(orderStatus);

        // Type 1 keeps the address row; any other type hides the lladdressview container and
        // relabels the miaoshu field "order status:".
        if (order.getOrderType()==1){
            viewHolder.addressView.setText(order.getPatientInfo().getAddress());
        }else {
            LinearLayout lladdress=(LinearLayout)convertView.findViewById(R.id.lladdressview);
            lladdress.setVisibility(View.GONE);
            TextView  bingqing=(TextView)convertView.findViewById(R.id.miaoshu);
            bingqing.setText("订单状态：");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {

        TextView userNameView;

        TextView orderStatusView;

        TextView descView;

        TextView addressView;

        TextView serviceTimeView;

        TextView doctorGetMoneyView;


    }
}
