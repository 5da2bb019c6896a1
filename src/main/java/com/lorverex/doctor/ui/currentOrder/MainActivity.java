/*
 * Main screen: it shows current orders in a pull-to-refresh list, wraps the window content in a
 * side drawer, and toggles a server-side service state that is mirrored into shared preferences.
 * onCreate starts a server probe, reads the login and service flags, starts UpdateLocationService,
 * binds views and wires the refresh listener. Both the probe's completion and each pull run
 * ListOrder, which installs a fresh adapter. The serviceOpen flag is shared by the toggle task,
 * the back-key handler and the stored "serviceOpen" preference; onDestroy removes that preference
 * and tells the server the state is "false".
 */
package com.lorverex.doctor.ui.currentOrder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverex.doctor.R;
import com.lorverex.doctor.adapter.CurrentOrderAdapter;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.OrderInfoModel;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.ui.loginRegister.LoginActivity;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.NetWork;
import com.lorverex.doctor.util.SetActionBar;
import com.lorverex.doctor.util.ToastUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends ActionBarActivity {
    /**
     * Set in onCreate and re-read from "tokenSharedPref" in onResume; it decides whether orders
     * load and whether the status button opens the login screen.
     */
    boolean alreadyLogin;
    @Bind(R.id.currentOrderListView) PullToRefreshListView currentOrderListView;
    @Bind(R.id.changeServiceStatus) TextView changeServiceStatusView;
    /**
     * Flipped only after the server answers code 1, then written to the "serviceOpen" preference.
     */
    private Boolean serviceOpen = false;
    /**
     * Created by moveDrawerToTop; the back handler and the action bar's left button both use it.
     */
    DrawerLayout drawer;
    public Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    public boolean canConnServer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The probe's onPostExecute reads alreadyLogin, but it runs on the main thread and so
        // cannot run before onCreate returns, by which time the flag below is set.
        ConnectServer connectServer = new ConnectServer();
        connectServer.execute();


        // Application context, used later by ChangeServiceStatus to reach the preferences.
        context = this.getApplicationContext();
        alreadyLogin = GetPreference.getAlreadyLogin(context);
        serviceOpen = GetPreference.getServiceOpen(context);

        Intent startServiceIntent = new Intent(this, UpdateLocationService.class);
        startService(startServiceIntent);

        // Must follow setContentView, because the binder looks up required views in the inflated
        // layout.
        ButterKnife.bind(this);
        SetActionBar.set(this, "任务列表", R.drawable.person_head_main);
        // Runs after bind: the bound views stay valid because the content view is only moved into
        // the drawer, not recreated.
        moveDrawerToTop();
        // Only the open state changes the button text; otherwise the layout's own text stays.
        if (serviceOpen) {
            changeServiceStatusView.setText("关 闭 服 务");
        }
        getSupportActionBar().getCustomView().findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    drawer.openDrawer(findViewById(R.id.slidingDrawer));

                }

        });

        // Without login, neither the first load nor pull-to-refresh is set up, so the list stays
        // empty.
        if (alreadyLogin) {

            currentOrderListView.autoRefresh();

            currentOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Labels and mode are reset on every pull, for the start end only. The
                    // last-updated label gets the current date and time in abbreviated form.
                    ILoadingLayout proxy = currentOrderListView.getLoadingLayoutProxy(true, false);
                    proxy.setPullLabel("下拉可以刷新");
                    proxy.setRefreshingLabel("正在刷新");
                    proxy.setReleaseLabel("松开立即刷新");
                    currentOrderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    new ListOrder().execute();
                }
            });

        }


    }

    /**
     * Takes the decor view's first child and puts it at index 0 inside drawer_content of the
     * inflated decor layout, then adds the drawer to the decor. The sliding panel is padded by the
     * status bar height so its content starts below the bar.
     */
    private void moveDrawerToTop() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        drawer = (DrawerLayout) inflater.inflate(R.layout.decor, null);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        RelativeLayout container = (RelativeLayout) drawer.findViewById(R.id.drawer_content);
        container.addView(child, 0);
        drawer.findViewById(R.id.slidingDrawer).setPadding(0, getStatusBarHeight(), 0, 0);

        // Make the drawer replace the first child
        decor.addView(drawer);
    }

    /**
     * Looks up the platform dimension status_bar_height by name. getIdentifier returns 0 when it
     * is not found, and the height then stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void doNothing(View view) {


    }

    /**
     * Click handler for the status button: without login it opens LoginActivity; otherwise it asks
     * the server to flip the state.
     */
    public void changeServiceStatus(View view) {
        if (!alreadyLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            new ChangeServiceStatus().execute();
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; 0 until the first one.
     */
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. With the drawer closed, an open service blocks leaving
        // and shows a toast instead.
        if (drawer.isDrawerOpen(findViewById(R.id.slidingDrawer))){
            //关闭抽屉
            drawer.closeDrawers();
        }else {
            if (serviceOpen) {
                ToastUtils.showToast(getApplicationContext(), "请关闭服务");
                return;
            }

            // Two presses within 2000 ms send the user to the home screen rather than finishing
            // the activity. Example: presses at 10,000 and 11,500 ms differ by 1,500, so the
            // second goes home; a press at 12,500 would instead show the prompt again and reset
            // exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();

            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }


    @Override
    protected void onResume() {
        // Reads the same "tokenSharedPref" file the toggle task writes to.
        SharedPreferences sharedPref = this.getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
        alreadyLogin = sharedPref.getBoolean("alreadyLogin", false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPref = this.getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The stored service flag is removed and the server is sent "false", so the server-side
        // state is set off when this activity is destroyed.
        editor.remove("serviceOpen");
        editor.commit();
        new CloseService().execute();
    }

    /**
     * Its result is not handled, since the task has no onPostExecute.
     */
    private class CloseService extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.SET_SERVICE_STATE, ResultModel.class,
                    "false");
        }

    }

    private class ChangeServiceStatus extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            // Sends the opposite of the current flag; the flag itself changes only in
            // onPostExecute, after success.
            return NetWork.getWithToken(getApplicationContext(),
                    UriPath.SET_SERVICE_STATE, ResultModel.class,
                    String.valueOf(!serviceOpen));
        }

        @Override
        protected void onPostExecute(ResultModel resultModel) {
            // Code 1 counts as success. Any other code leaves the state unchanged and shows a
            // toast asking the user to get verified in the personal center first.
            if (resultModel.getCode() == 1) {
                TextView button = (TextView) findViewById(R.id.changeServiceStatus);
                serviceOpen = !serviceOpen;
                SharedPreferences sharedPref = context.getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("serviceOpen", serviceOpen);
                editor.commit();
                if (serviceOpen) {
                    button.setText("关 闭 服 务");
                    // Switching on stops the location service and starts it again; switching off
                    // only changes the label.
                    stopService(new Intent(getApplicationContext(), UpdateLocationService.class));
                    startService(new Intent(getApplicationContext(), UpdateLocationService.class));


                } else {
                    button.setText("开 启 服 务");
                }
            }
            else {
                ToastUtils.showToast(getApplicationContext(), "请先进入个人中心认证");
            }
        }

    }

    private class ListOrder extends AsyncTask<String, Void, List<OrderInfoModel>> {
        @Override
        protected List<OrderInfoModel> doInBackground(String... params) {
            // Passes null as the parameter. Arrays.asList wraps the returned array in a fixed-size
            // list.
            OrderInfoModel[] orderInfoArray = NetWork.getWithToken(getApplicationContext(),
                    UriPath.LIST_CURRENT_ORDER, OrderInfoModel[].class,
                    null);
            return Arrays.asList(orderInfoArray);
        }

        @Override
        protected void onPostExecute(List<OrderInfoModel> orderInfoList) {

            // A new adapter is built on every load instead of updating the old one;
            // onRefreshComplete then ends the pull indicator.
            CurrentOrderAdapter orderAdapter = new CurrentOrderAdapter(orderInfoList,getApplicationContext());
            currentOrderListView.setAdapter(orderAdapter);
            orderAdapter.notifyDataSetChanged();
            currentOrderListView.onRefreshComplete();
        }
    }

    /**
     * Probes SERVER_PATH with a 10-second connect timeout: a 200 response yields true, and any
     * other response or any exception yields false.
     */
    private class ConnectServer extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean canConnServer;
            try {
                URL url = new URL(UriPath.SERVER_PATH);

                HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
                urlConn.setConnectTimeout(10000);

                if(urlConn.getResponseCode()==200){//固定写法，200表示连接成功

                    canConnServer = true;

                }
                else{
                    canConnServer = false;
                }
                urlConn.disconnect();
            }
            catch (Exception e){
                canConnServer = false;
            }
            return canConnServer;
        }

        @Override
        protected void onPostExecute(Boolean connOk) {
             // Loads the first list of orders once the probe finishes, if the user is logged in.
             if(alreadyLogin){
                 new ListOrder().execute();
             }

        }
    }

}
