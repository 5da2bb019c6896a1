/*
 * Shows account transactions as recycled list rows, each with the day of the transaction, the
 * amount with a sign, and a label. The sign and the label both come from the transaction's
 * operateType, through two switches over the same six keys, each with its own fallback for unknown
 * keys.
 */
package com.lorverex.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.model.AccountOperateModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyWalletAdapter extends MyListBaseAdapter {
    private List<AccountOperateModel> list;
    private Context context;

    public MyWalletAdapter(List<AccountOperateModel> list, Context context) {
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
        ViewHolder viewHolder;
        // Inflates only when no recycled row is given; a reused row brings its holder back via the
        // tag, so every field below must be set for each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_account_operate, parent, false);

            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.money);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.operateTypeView = (TextView) convertView.findViewById(R.id.operateType);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The pattern keeps only the day and drops the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String createTimeStr = sdf.format(list.get(position).getCreateTime());

        viewHolder.dateView.setText(createTimeStr);
        String operateTypeStr = list.get(position).getOperateType();
        String operateChinese = getOperateTypeChinese(operateTypeStr);
        String addOrSub = getAddOrSub(operateTypeStr);
        // The sign is prepended to the money's string form, e.g. recharge with 50 gives "+50",
        // withdrawPaid gives "-50", withdrawVerifying gives "50".
        viewHolder.moneyView.setText(addOrSub + list.get(position).getMoney());
        viewHolder.operateTypeView.setText(operateChinese);
        return convertView;
    }

    /**
     * Maps a transaction type to its Chinese label; an unknown type keeps the "undefined recharge
     * type" default, and a null type throws, as a String switch does.
     */
    public String getOperateTypeChinese(String operateType) {
        String operateTypeChinese = "未定义的充值类型";
        switch (operateType) {
            case "recharge":
                operateTypeChinese = "充值";
                break;
            case "withdrawUnpassed":
                operateTypeChinese = "提现审核未通过";
                break;
            case "withdrawPaid":
                operateTypeChinese = "提现成功";
                break;
            case "withdrawVerifying":
                operateTypeChinese = "提现认证中";
                break;
            case "treat":
                operateTypeChinese = "已完成订单";
                break;
            case "callDoctor":
                operateTypeChinese = "叫医生";
                break;
            default:
                break;
        }
        return operateTypeChinese;
    }

    /**
     * Recharges and finished orders add, paid withdrawals and doctor calls subtract, and pending
     * or rejected withdrawals get no sign; an unknown type returns the "undefined recharge type"
     * text, which then appears before the amount.
     */
    public String getAddOrSub(String operateType) {
        String addOrSub = "未定义的充值类型";
        switch (operateType) {
            case "recharge":
                addOrSub = "+";
                break;
            case "withdrawUnpassed":
                addOrSub = "";
                break;
            case "withdrawPaid":
                addOrSub = "-";
                break;
            case "withdrawVerifying":
                addOrSub = "";
                break;
            case "treat":
                addOrSub = "+";
                break;
            case "callDoctor":
                addOrSub = "-";
                break;
            default:
                break;
        }
        return addOrSub;
    }

    class ViewHolder {
        private TextView moneyView;
        private TextView dateView;
        private TextView operateTypeView;
    }
}
