/*
 * Shows one order's patient name, illness description and service time, and lets the doctor type a
 * check result and a prescription. A background task then submits both, with the order id, to the
 * finish-order endpoint. The order arrives as a parcelable intent extra under the key "order".
 * When the server answers, its message is toasted and the main screen is started.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;

public class PrescriptionActivity extends ActionBarActivity {

    @Bind(R.id.userNameView)
    TextView userNameView;
    @Bind(R.id.illnessDescView)
    TextView illnessDescView;
    @Bind(R.id.serviceTimeView)
    TextView serviceTimeView;
    @Bind(R.id.checkResultView)
    EditText checkResultView;
    @Bind(R.id.prescriptionView)
    EditText prescriptionView;

    /**
     * Set in onCreate from the intent and read later by FinishOrder for the order id.
     */
    OrderInfoModel order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.bind, because bind looks the annotated
        // fields up in it.
        setContentView(R.layout.activity_prescription);
        SetActionBar.set(this, "诊断结果");
        ButterKnife.bind(this);
        order = getIntent().getParcelableExtra("order");
        userNameView.setText(order.getPatientName());
        illnessDescView.setText(order.getIllnessDesc());
        serviceTimeView.setText(order.getServiceTime().toLocaleString());
    }


    /**
     * Takes a View so it fits a click handler's signature; the argument is not used.
     */
    public void finishOrder(View view) {
        new FinishOrder().execute();
    }

    private class FinishOrder extends AsyncTask<String, Void, ResultModel> {
        @Override
        protected ResultModel doInBackground(String... params) {
            Integer orderId = order.getOrderId();
            String checkResult = checkResultView.getText().toString();
            String prescription = prescriptionView.getText().toString();
            // The values go positionally as order id, check result, then prescription. execute()
            // is called with no params, so the task reads its inputs from the fields instead.
            return NetWork.getWithToken(getApplicationContext(), UriPath.FINISH_ORDER, ResultModel.class, orderId.toString(), checkResult, prescription);
        }

        @Override
        protected void onPostExecute(ResultModel resultModel) {
            // Runs on the main thread, so the toast and the activity start can be done here.
            Toast.makeText(getApplicationContext(), resultModel.getMsg(), Toast.LENGTH_LONG).show();
            System.out.println(resultModel.getMsg());
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }
}
