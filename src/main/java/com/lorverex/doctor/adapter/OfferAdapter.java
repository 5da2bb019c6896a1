/*
 * Lists offers in recycled rows showing hospital, offer name and end day. Tapping a row opens
 * OfferDetailActivity with the offer passed as the "offer" extra.
 */
package com.lorverex.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.model.OfferModel;
import com.lorverex.doctor.ui.aboutMore.OfferDetailActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class OfferAdapter extends MyListBaseAdapter {
    private List<OfferModel> list;
    private Context context;

    public OfferAdapter(List<OfferModel> list, Context context) {
        this.list = list;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_offer, parent, false);
            viewHolder.hospitalNameView = (TextView) convertView.findViewById(R.id.hospitalNameView);
            viewHolder.offerNameView = (TextView) convertView.findViewById(R.id.offerNameView);
            viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.endTiemView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Filled for this position on every call, also for a reused row.
        viewHolder.hospitalNameView.setText(list.get(position).getHospital());
        viewHolder.offerNameView.setText(list.get(position).getName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formats the end time to the day, dropping the time of day.
        String endTimeStr = sdf.format(list.get(position).getEndTime());
        viewHolder.endTimeView.setText(endTimeStr);

        // A new listener is set on each bind, so a recycled row acts on its current position; the
        // offer is read from the list when clicked, so it is whatever sits at that index then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferModel offer = list.get(position);
                Intent intent = new Intent(context, OfferDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("offer", offer);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView hospitalNameView;
        private TextView offerNameView;
        private TextView endTimeView;
    }
}
