/*
 * Shows the wallet screen: a custom action bar with a back arrow that finishes the screen, the
 * account income and expense history in a list, and the current balance. onCreate starts two
 * independent tasks that fetch the history array and the balance through NetWork.getWithToken.
 * Each fills its view when it finishes. The balance is also kept in currentMoney, which
 * openWithdraw requires before passing it as a string extra to WithdrawActivity.
 */
package com.lorverex.doctor.ui.myWallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.adapter.MyWalletAdapter;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.AccountOperateModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class MyWalletActivity extends ActionBarActivity {
    private ListView accountOperateHistoryView;
    /**
     * Stays null until GetCurrentMoney finishes; openWithdraw refuses to continue while it is
     * null.
     */
    Double currentMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        ActionBar actionBar = getSupportActionBar();
        // Setting DISPLAY_SHOW_CUSTOM alone clears the other display flags, so only the custom
        // view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_back);
        View v = getSupportActionBar().getCustomView();
        ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("我的钱包"); //标题文字


        accountOperateHistoryView = (ListView) findViewById(R.id.accountOperateHistoryList);
        // The two tasks are not ordered, and either may finish first.
        new ListAccountOperateHistory().execute();
        new GetCurrentMoney().execute();
    }

    //提现
    public void openWithdraw(View view) {
        // 余额还没取到
        if (currentMoney == null) {
            ToastUtils.showToast(getApplicationContext(), "请检查输入或网络连接");
            return;
        }
        Intent intent = new Intent(this.getApplicationContext(), WithdrawActivity.class);
        // Passed as text, so 12.5 arrives as "12.5" and WithdrawActivity shows it as it is.
        intent.putExtra("currentMoney", this.currentMoney.toString());
        startActivity(intent);
        // This screen is finished because WithdrawActivity opens a new MyWalletActivity after a
        // withdrawal, which fetches fresh data.
        finish();
    }


    //获取收入支出
    private class ListAccountOperateHistory extends AsyncTask<String, Void, List<AccountOperateModel>> {

        @Override
        protected List<AccountOperateModel> doInBackground(String... params) {
            // With null for the extra argument, the reply's JSON array maps onto
            // AccountOperateModel[].
            AccountOperateModel[] accountOperateHistory = NetWork.getWithToken(getApplicationContext(),
                    UriPath.GET_ACCOUNT_OPERATE_HISTORY, AccountOperateModel[].class, null);
            // Arrays.asList wraps the array in a fixed-size list for the adapter.
            return Arrays.asList(accountOperateHistory);
        }

        @Override
        protected void onPostExecute(List<AccountOperateModel> accountOperateModels) {

            MyWalletAdapter myWalletAdapter =
                    new MyWalletAdapter(accountOperateModels, getApplicationContext());
            accountOperateHistoryView.setAdapter(myWalletAdapter);
        }
    }

    //获取钱包余额
    private class GetCurrentMoney extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.GET_CURRENT_MONEY, Double.class, null);
        }

        @Override
        protected void onPostExecute(Double currentMoney) {//主线程中执行
            // Stores the balance for openWithdraw before showing it.
            MyWalletActivity.this.currentMoney = currentMoney;
            TextView currentMoneyView = (TextView) findViewById(R.id.currentMoney);
            currentMoneyView.setText(currentMoney.toString());
        }
    }

}
