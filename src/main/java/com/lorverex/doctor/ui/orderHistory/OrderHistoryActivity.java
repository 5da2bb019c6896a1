/*
 * Shows an order list fetched from the LIST_FINISH_ORDER endpoint in a pull-to-refresh list.
 * onCreate binds the view, titles the action bar and puts the list into its refreshing state. Each
 * pull then sets the top header's labels and last-updated time and starts ListOrder. ListOrder
 * fetches the orders off the main thread and, back on it, installs them in a fresh adapter and
 * ends the refresh animation.
 */
package com.lorverex.doctor.ui.orderHistory;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.R;
import com.lorverex.doctor.adapter.OrderHistoryAdapter;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;

import java.util.Arrays;
import java.util.List;

public class OrderHistoryActivity extends ActionBarActivity {


    @Bind(R.id.orderHistoryListView)
    PullToRefreshListView orderHistoryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        ButterKnife.bind(this);
        SetActionBar.set(this, "病例库");
        // Puts the list into its refreshing state as the screen opens, before the refresh listener
        // below is attached.
        orderHistoryListView.autoRefresh();
        orderHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Takes the proxy for the start (top) header only, so these labels apply to a
                // pull-down and not to a pull from the end.
                ILoadingLayout loadingLayout = orderHistoryListView
                        .getLoadingLayoutProxy(true, false);
                loadingLayout.setPullLabel("下拉可以刷新");
                loadingLayout.setRefreshingLabel("正在刷新");
                loadingLayout.setReleaseLabel("松开立即刷新");

                // Limits pulling to the top edge from the first refresh on, which matches the
                // header-only labels set above.
                orderHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Formats the current time with date and abbreviated fields and shows it as the
                // header's last-updated text.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL); //显示上一次刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new ListOrder().execute();
            }
        });

    }

    /**
     * Fetches the order array on a background thread and hands it to onPostExecute on the main
     * thread as a fixed-size list.
     */
    private class ListOrder extends AsyncTask<String, Void, List<OrderInfoModel>> {

        @Override
        protected List<OrderInfoModel> doInBackground(String... params) {
            try {
                // Waits one second before the request; an interruption is only printed, and the
                // request still goes ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            OrderInfoModel[] orderInfoArray = NetWork.getWithToken(getApplicationContext(), UriPath.LIST_FINISH_ORDER
                    , OrderInfoModel[].class, null);
            return Arrays.asList(orderInfoArray);
        }

        @Override
        protected void onPostExecute(List<OrderInfoModel> orderInfoList) {
            // Each refresh builds a new adapter over the returned list and replaces the old one,
            // so rows from earlier refreshes are not kept.
            OrderHistoryAdapter orderAdapter = new OrderHistoryAdapter(orderInfoList, getApplicationContext());
            orderHistoryListView.setAdapter(orderAdapter);
            orderAdapter.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            orderHistoryListView.onRefreshComplete();
        }
    }

}
