/*
 * Lists open job offers. onCreate finds the list view and starts a background fetch. When the
 * fetch finishes, the UI thread wraps the returned array in an OfferAdapter and attaches it. The
 * list stays empty until then.
 */
package com.lorverex.doctor.ui.aboutMore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.adapter.OfferAdapter;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OfferModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;

import java.util.Arrays;
import java.util.List;

public class OfferListActivity extends ActionBarActivity {

    ListView offerListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);
        SetActionBar.set(this, "招聘");

        offerListView = (ListView) findViewById(R.id.offerListView);

        // The fetch starts on every creation of the activity, including re-creation after a
        // rotation.
        new ListOffer().execute();
    }

    private class ListOffer extends AsyncTask<String, Void, List<OfferModel>> {

        @Override
        protected List<OfferModel> doInBackground(String... params) {
            // Passes null for the extra arguments, because LIST_OFFER has no placeholders to fill.
            OfferModel[] offers = NetWork.getWithToken(getApplicationContext(), UriPath.LIST_OFFER, OfferModel[].class, null);
            // Arrays.asList wraps the array in a fixed-size list backed by that array, without
            // copying it.
            return Arrays.asList(offers);
        }

        @Override
        protected void onPostExecute(List<OfferModel> offerModels) {
            // onPostExecute runs on the UI thread, which is why the adapter can be attached here.
            OfferAdapter offerAdapter = new OfferAdapter(offerModels, getApplicationContext());
            offerListView.setAdapter(offerAdapter);
        }

    }


}
