/*
 * Lets the user request a withdrawal. onCreate fills in the user name from GetPreference, the
 * balance string passed by MyWalletActivity under currentMoney, and a head icon decoded from the
 * file path stored under headIconLocalPath. withdrawEvent rejects an empty amount with a toast.
 * Otherwise the Withdraw task sends the entered amount through NetWork.getWithToken to the
 * withdraw URI, shows the server's message and returns to a new MyWalletActivity.
 */
package com.lorverex.doctor.ui.myWallet;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.CircularImage;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

public class WithdrawActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        SetActionBar.set(this, "提现");

        TextView userNameView = (TextView) findViewById(R.id.userNameTop);
        String userName = GetPreference.getUserName(this);
        userNameView.setText(userName);

        TextView currentMoneyView = (TextView) findViewById(R.id.currentMoney);
        String currentMoney = getIntent().getStringExtra("currentMoney");
        // The extra is shown as text; if it is missing, getStringExtra gives null and the label
        // ends in "null".
        currentMoneyView.setText("余额: " + currentMoney);

        String path = GetPreference.getPreference(getApplicationContext(), "headIconLocalPath");
        CircularImage headIconView = (CircularImage) findViewById(R.id.headIconView);
        // decodeFile returns null when the file cannot be decoded, which leaves the view without a
        // bitmap.
        headIconView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void withdrawEvent(View view) {
        EditText withdrawMoney = ((EditText) findViewById(R.id.withdrawMoney));
        String withdrawMoneyStr = withdrawMoney.getText().toString();
        // Only an empty amount is rejected here; text that is only spaces still goes to the
        // server.
        if (withdrawMoneyStr == null || withdrawMoneyStr.equals("")) {
            ToastUtils.showToast(getApplicationContext(), "请输入提现金额");
        } else {
            // No arguments are passed; the task reads the amount field itself.
            new Withdraw().execute();
        }
    }

    private class Withdraw extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            EditText withdrawMoney = ((EditText) findViewById(R.id.withdrawMoney));
            String withdrawMoneyStr = withdrawMoney.getText().toString();

            // The amount string is the single extra argument handed to getWithToken for the
            // withdraw URI.
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.WITHDRAW, ResultModel.class, withdrawMoneyStr);
        }

        @Override
        protected void onPostExecute(ResultModel result) {//主线程中执行
            ToastUtils.showToast(getApplicationContext(), result.getMsg());
            // Opens a new wallet screen so the balance and history are fetched again after the
            // withdrawal.
            startActivity(new Intent(getApplicationContext(), MyWalletActivity.class));
            finish();
        }
    }
}
