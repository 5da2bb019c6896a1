/*
 * Builds one list row per current order, showing patient name, doctor's fee, illness description,
 * service time and address, and sets the row's buttons by the order's type and status. An order
 * type other than 1 hides the address block and relabels a field as order status. An "unreceived"
 * order loses its call button and divider, and its action button sends an accept request through
 * the ReceiveOrder background task. A "received" order gets a call button that dials the patient
 * and an action button that opens PrescriptionActivity. Tapping any row opens OrderDetailActivity,
 * and a finished accept request shows the server message and starts MainActivity.
 */
package com.lorverex.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.currentOrder.OrderDetailActivity;
import com.lorverex.doctor.ui.currentOrder.PrescriptionActivity;
import com.lorverex.doctor.util.NetWork;

import java.util.List;

public class CurrentOrderAdapter extends MyListBaseAdapter {
    /**
     * The caller's list is kept, not copied, so changes the caller makes to it show on the next
     * redraw.
     */
    private List<OrderInfoModel> list;
    /**
     * Used to inflate rows and start activities; every intent started here carries
     * FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity context.
     */
    private Context context;

    public CurrentOrderAdapter(List<OrderInfoModel> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call, as its structure depends on its order, so a reused
        // convertView is ignored and each row shows and acts on its own order.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_current_order, parent, false);

        // Final so the click listeners below capture this row's own order.
        final OrderInfoModel order = list.get(position);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.userNameView = (TextView) convertView.findViewById(R.id.userNameView);
        viewHolder.doctorGetMoneyView = (TextView) convertView.findViewById(R.id.doctorGetMoneyView);
        viewHolder.descView = (TextView) convertView.findViewById(R.id.descView);
        viewHolder.addressView = (TextView) convertView.findViewById(R.id.addressView);
        viewHolder.serviceTimeView = (TextView) convertView.findViewById(R.id.serviceTimeView);
        viewHolder.operateOrderButtonView = (ImageView) convertView.findViewById(R.id.operateOrderButtonView);
        viewHolder.callButtonView = (ImageView) convertView.findViewById(R.id.callButtonView);

        viewHolder.userNameView.setText(order.getPatientName());
        // The fee, service time and patient info must be non-null, as each is dereferenced without
        // a check.
        viewHolder.doctorGetMoneyView.setText(order.getDoctorGetMoney().toString());
        viewHolder.descView.setText(order.getIllnessDesc());
        viewHolder.serviceTimeView.setText(order.getServiceTime().toLocaleString());
        viewHolder.addressView.setText(order.getPatientInfo().getAddress());

        // Type 1 keeps the address row; any other type hides the lladdress container and relabels
        // the bingqing field "order status:".
        if (order.getOrderType()==1){
            viewHolder.addressView.setText(order.getPatientInfo().getAddress());
        }else {
            LinearLayout lladdress=(LinearLayout)convertView.findViewById(R.id.lladdress);
            lladdress.setVisibility(View.GONE);
            TextView  bingqing=(TextView)convertView.findViewById(R.id.bingqing);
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
        // A null status throws here; a status other than these two keeps both buttons as the
        // layout defines them, with no click listeners.
        if (order.getStatus().equals("unreceived")) {
            // Not yet accepted: drop the call button and turn the action button into "receive order"
            ViewGroup parentView = (ViewGroup) convertView.findViewById(R.id.callButtonView).getParent();
            parentView.removeView(convertView.findViewById(R.id.callButtonView));
            parentView.removeView(convertView.findViewById(R.id.liner));
            final Bitmap receiveOrderBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.receive_order_button);
            viewHolder.operateOrderButtonView.setImageBitmap(receiveOrderBitMap);
            // setPadding takes raw pixels, not dp, so the button's visual size varies with screen
            // density.
            viewHolder.operateOrderButtonView.setPadding(15, 40, 15, 30);
            viewHolder.operateOrderButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes as its decimal string, e.g. 42 becomes "42".
                    String orderId = order.getOrderId().toString();
                    // A fresh task is needed for each click, because an AsyncTask instance can be
                    // executed only once.
                    new ReceiveOrder().execute(orderId);
                }
            });
        } else if (order.getStatus().equals("received")) {
            viewHolder.callButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String patientPhone = order.getPatientPhone();
                    // ACTION_CALL dials at once without a confirmation screen and needs the
                    // CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + patientPhone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            viewHolder.operateOrderButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PrescriptionActivity.class);
                    intent.putExtra("order", order);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        TextView userNameView;

        TextView doctorGetMoneyView;

        TextView descView;

        TextView addressView;

        TextView serviceTimeView;

        ImageView operateOrderButtonView;

        ImageView callButtonView;
    }

    /**
     * Runs the accept request off the UI thread, then reports on the UI thread; the single
     * parameter is the order id string.
     */
    private class ReceiveOrder extends AsyncTask<String, Void, ResultModel> {
        @Override
        protected ResultModel doInBackground(String... params) {
            String orderId = params[0];
            return NetWork.getWithToken(context, UriPath.RECEIVE_ORDER, ResultModel.class, orderId);
        }

        @Override
        protected void onPostExecute(ResultModel result) {
            // The message is shown and MainActivity is started whatever the request's outcome.
            Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
