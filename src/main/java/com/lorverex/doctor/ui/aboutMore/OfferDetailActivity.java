/*
 * Shows one job offer passed in by the launching intent and lets the doctor apply for it. onCreate
 * fills the text views from the parcelled OfferModel. The apply click starts a background task
 * that sends the offer id and the stored client id to the server. The task then shows the server's
 * message as a toast.
 */
package com.lorverex.doctor.ui.aboutMore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OfferModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

import java.text.SimpleDateFormat;

public class OfferDetailActivity extends ActionBarActivity {
    OfferModel offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        SetActionBar.set(this, "招聘详情");

        // Expects an OfferModel under the key "offer"; without it, offer is null and the next
        // lines throw.
        offer = getIntent().getParcelableExtra("offer");
        // The end date is shown as year-month-day, each part padded with zeros.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String endTimeStr = format.format(offer.getEndTime());

        ((TextView) findViewById(R.id.hospitalNameView)).setText(offer.getHospital());
        ((TextView) findViewById(R.id.offerNameView)).setText(offer.getName());
        ((TextView) findViewById(R.id.endTiemView)).setText(endTimeStr);
        ((TextView) findViewById(R.id.offerDescView)).setText(offer.getDesc());
        ((TextView) findViewById(R.id.requirementView)).setText(offer.getRequirement());
    }

    /**
     * Click handler from the layout; a new task is created on each click, because an AsyncTask
     * instance can execute only once.
     */
    public void applyOffer(View view) {
        new ApplyOffer().execute();
    }

    private class ApplyOffer extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            String offerId = offer.getOfferId().toString();
            // Reads the client id saved under "clientId" in tokenSharedPref, or "a" when none is
            // stored.
            String doctorId = getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE).getString("clientId", "a");
            // doctorId and offerId are passed in the same order as the placeholders in
            // APPLY_OFFER.
            return NetWork.getWithToken(getApplicationContext(), UriPath.APPLY_OFFER, ResultModel.class, doctorId, offerId);
        }

        @Override
        protected void onPostExecute(ResultModel result) {
            // Runs on the UI thread once the request returns, so it can show the toast directly.
            ToastUtils.showToast(getApplicationContext(), result.getMsg());
        }

    }

}
