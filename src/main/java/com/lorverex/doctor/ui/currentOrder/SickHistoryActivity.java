/*
 * Lists a patient's case history. onCreate takes the patient id from the intent extra "patientId".
 * A background task then fetches the records for that id and, back on the main thread, hands them
 * to a SickHistoryAdapter set on the list view.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorverex.doctor.R;
import com.lorverex.doctor.adapter.SickHistoryAdapter;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.SickHistoryModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;

import java.util.Arrays;
import java.util.List;

public class SickHistoryActivity extends ActionBarActivity {

    @Bind(R.id.SickHistoryListView)
    ListView SickHistoryListView;

    String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sick_history);
        // Binding comes after setContentView so the list view can be found in the inflated layout.
        ButterKnife.bind(this);
        SetActionBar.set(this, "患者病历");
        patientId = getIntent().getStringExtra("patientId");
        // Started last, once patientId is set, because doInBackground reads that field.
        new ListSickHistory().execute();

    }

    private class ListSickHistory extends AsyncTask<String, Void, List<SickHistoryModel>> {
        @Override
        protected List<SickHistoryModel> doInBackground(String... params) {
            SickHistoryModel[] sickHistories = NetWork.getWithToken(getApplicationContext(), UriPath.LIST_SICK_HISTORY, SickHistoryModel[].class, patientId);
            // Arrays.asList returns a fixed-size list backed by the fetched array, so add or
            // remove calls on it throw.
            return Arrays.asList(sickHistories);
        }

        @Override
        protected void onPostExecute(List<SickHistoryModel> sickHistoryModels) {
            SickHistoryAdapter sickHistoryAdapter = new SickHistoryAdapter(sickHistoryModels, getApplicationContext());
            SickHistoryListView.setAdapter(sickHistoryAdapter);
        }
    }
}
