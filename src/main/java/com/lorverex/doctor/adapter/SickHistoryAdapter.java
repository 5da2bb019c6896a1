/*
 * Builds one list row per past illness record, showing the service day, the prescription and the
 * illness description. Each call inflates a new row and does not reuse the recycled view.
 */
package com.lorverex.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.model.SickHistoryModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class SickHistoryAdapter extends MyListBaseAdapter {
    private List<SickHistoryModel> list;
    private Context context;

    public SickHistoryAdapter(List<SickHistoryModel> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        SickHistoryModel sickHistory = list.get(position);
        // The passed convertView is replaced, so every scroll creates new views.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_sick_history, parent, false);

        viewHolder.serviceTimeView = (TextView) convertView.findViewById(R.id.serviceTimeView);
        viewHolder.illnessDescView = (TextView) convertView.findViewById(R.id.illnessDescView);
        viewHolder.prescriptionView = (TextView) convertView.findViewById(R.id.prescriptionView);

        // The pattern keeps only the day of the service time and drops the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String serviceTimeStr = sdf.format(sickHistory.getServiceTime());
        viewHolder.serviceTimeView.setText(serviceTimeStr);
        // Prescription and description are set as stored, with no formatting.
        viewHolder.prescriptionView.setText(sickHistory.getPrescription());
        viewHolder.illnessDescView.setText(sickHistory.getIllDesc());
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        private TextView serviceTimeView;
        private TextView prescriptionView;
        private TextView illnessDescView;
    }
}
