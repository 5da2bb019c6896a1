/*
 * Shows one order passed in the "order" intent extra and adapts the screen to its status. onCreate
 * binds views, copies the order's patient, illness, time, address, result, prescription and rating
 * values into them, then picks a display method by status string. Each display method removes the
 * sections that do not apply from the view tree. Unreceived orders get a button that accepts the
 * order on the server and then opens MainActivity; received orders get a button that opens
 * PrescriptionActivity with the same order.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

public class OrderDetailActivity extends ActionBarActivity {
    @Bind(R.id.userNameView) TextView userNameView;
    @Bind(R.id.phoneNoView) TextView phoneNoView;
    @Bind(R.id.illnessDescView) TextView illnessDescView;
    @Bind(R.id.serviceTimeView) TextView serviceTimeView;
    @Bind(R.id.addressView) TextView addressView;
    @Bind(R.id.llviewaddress) LinearLayout llviewaddress;
    @Bind(R.id.checkResultView) TextView checkResultView;
    @Bind(R.id.prescriptionViewGroup) LinearLayout prescriptionViewGroup;
    @Bind(R.id.prescriptionView) TextView prescriptionView;
    @Bind(R.id.evaluationViewGroup) LinearLayout evaluationViewGroup;
    @Bind(R.id.evaluationView) TextView evaluationView;
    @Bind(R.id.starLevelView) RatingBar starLevelView;
    @Bind(R.id.changeOrderStatus) RelativeLayout changeOrderStatusButton;
    @Bind(R.id.patientSickHistoryButton) RelativeLayout patientSickHistoryButton;


    //删除以下总布局相关
    @Bind(R.id.xiangqing) LinearLayout xiangqing;
    @Bind(R.id.txt_agree) TextView txt_agree;
    @Bind(R.id.miaoshu) TextView miaoshu;
    /**
     * Read once in onCreate, then used by both click handlers and ReceiveOrder.
     */
    private OrderInfoModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        SetActionBar.set(this, "任务详情");

        // Must come before every setText below, since the fields stay null until bound.
        ButterKnife.bind(this);

        // The extra must carry patient info, a service time and a star level, since each is
        // dereferenced below without a check.
        order = getIntent().getParcelableExtra("order");

        userNameView.setText(order.getPatientName());
        phoneNoView.setText(order.getPatientInfo().getContactPhone());
        illnessDescView.setText(order.getIllnessDesc());
        serviceTimeView.setText(order.getServiceTime().toLocaleString());
        addressView.setText(order.getPatientInfo().getAddress());
        checkResultView.setText(order.getCheckResult());
        prescriptionView.setText(order.getPrescription());
        evaluationView.setText(order.getEvaluation());
        // intValue drops any fraction before the rating is set.
        starLevelView.setRating(order.getStarLevel().intValue());

        // The address row is hidden only when the illness description exactly equals the
        // phone-order message; all other orders show it.
        if(order.getIllnessDesc().equals("此订单为电话订单!")){
            llviewaddress.setVisibility(View.GONE);
        }else{
            llviewaddress.setVisibility(View.VISIBLE);
        }

        patientSickHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sickHistoryIntent = new Intent(getApplicationContext(), SickHistoryActivity.class);

                // The patient id is sent as a String extra under "patientId".
                sickHistoryIntent.putExtra("patientId", order.getPatientInfo().getPatientId().toString());
                startActivity(sickHistoryIntent);
            }
        });

        // A String switch compares with equals; an unknown status falls to default, so nothing is
        // removed and the status button gets no listener.
        switch(order.getStatus()){
            case "unreceived":
                displayUnReceivedPage();
                break;
            case "received":
                displayReceivedPage();
                break;
            case "finished":
                displayFinishPage();
                break;
            case "evaluated":
                displayEvaluatedPage();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the prescription, evaluation and xiangqing sections, then makes the status button
     * accept the order. removeView detaches each view, so calling this twice would fail on a null
     * parent.
     */
    private void displayUnReceivedPage() {
        ((ViewGroup)prescriptionViewGroup.getParent()).removeView(prescriptionViewGroup);
        ((ViewGroup)evaluationViewGroup.getParent()).removeView(evaluationViewGroup);

        //删除总布局
        ((ViewGroup)xiangqing.getParent()).removeView(xiangqing);

        changeOrderStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ReceiveOrder().execute();

            }
        });
    }

    private void displayReceivedPage() {
        ((ViewGroup)prescriptionViewGroup.getParent()).removeView(prescriptionViewGroup);
        ((ViewGroup)evaluationViewGroup.getParent()).removeView(evaluationViewGroup);

        //删除总布局
        ((ViewGroup)xiangqing.getParent()).removeView(xiangqing);
        // Same removals as for unreceived orders; the button is relabelled to ask for the
        // diagnosis result and opens PrescriptionActivity instead.
        txt_agree.setText("填写诊断结果");

        changeOrderStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prescriptionActivityIntent = new Intent(getApplicationContext(), PrescriptionActivity.class);

                prescriptionActivityIntent.putExtra("order", order);
                startActivity(prescriptionActivityIntent);

            }
        });
    }

    /**
     * Finished orders keep the prescription section but lose the evaluation section and both
     * buttons, so no action remains on the page.
     */
    private void displayFinishPage() {
        ((ViewGroup)evaluationViewGroup.getParent()).removeView(evaluationViewGroup);
        ((ViewGroup)changeOrderStatusButton.getParent()).removeView(changeOrderStatusButton);
        ((ViewGroup)patientSickHistoryButton.getParent()).removeView(patientSickHistoryButton);

    }

    /**
     * Evaluated orders keep every section and lose only the two buttons.
     */
    private void displayEvaluatedPage() {
        ((ViewGroup)changeOrderStatusButton.getParent()).removeView(changeOrderStatusButton);
        ((ViewGroup)patientSickHistoryButton.getParent()).removeView(patientSickHistoryButton);

    }

    private class ReceiveOrder extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            // The order id is sent to RECEIVE_ORDER as a string parameter.
            Integer orderId = order.getOrderId();
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.RECEIVE_ORDER, ResultModel.class,
                    orderId.toString());
        }

        @Override
        protected void onPostExecute(ResultModel resultModel) {
            // The server's message is shown whatever the result code, and MainActivity is started
            // in either case.
            ToastUtils.showToast(getApplicationContext(), resultModel.getMsg());

            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

    }
}
