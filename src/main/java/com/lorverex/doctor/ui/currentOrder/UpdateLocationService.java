/*
 * Runs as a service that checks the server is reachable and only then starts a location client
 * whose fixes are sent to the server. onCreate starts ConnectServer. A 200 reply leads to
 * getLastKnownLocation on the main thread, which creates and starts the client. Each non-null fix
 * reaches MyLocationListenner, which starts UpdateLocation with the longitude and latitude.
 * Clients that bind get a LocalBinder that hands back this instance.
 */
package com.lorverex.doctor.ui.currentOrder;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorverex.doctor.constant.UriPath;
import com.lorverex.doctor.model.ResultModel;
import com.lorverex.doctor.util.GetPreference;
import com.lorverex.doctor.util.NetWork;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateLocationService extends Service {

    private final IBinder mBinder = new LocalBinder();
    /**
     * Null until the server check succeeds, which is why onDestroy tests it before stopping.
     */
    private LocationClient mLocClient;

    public class LocalBinder extends Binder {
        UpdateLocationService getService() {
            // 返回当前服务实例,供绑定的客户端直接调用
            return UpdateLocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new ConnectServer().execute();
    }

    @Override
    public void onDestroy() {
        // 停止定位，关闭gps
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }


    private class ConnectServer extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                URL url = new URL(UriPath.SERVER_PATH);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Only the connect phase is limited, to 10000 ms (ten seconds); no read timeout is
                // set for getting the response code.
                httpURLConnection.setConnectTimeout(10000);
                int responseCode = httpURLConnection.getResponseCode();
                httpURLConnection.disconnect();
                // Any code other than 200, redirects included, counts as unreachable, as does any
                // exception such as a malformed URL or a connect timeout.
                if (responseCode == 200) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean connOk) {
            if (connOk) {
                // onPostExecute runs on the main thread, where the location client is created and
                // started.
                UpdateLocationService.this.getLastKnownLocation();
            }
        }
    }

    private Location getLastKnownLocation() {
        mLocClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        BDLocationListener myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //打开gps
        option.setCoorType("bd09ll");
        //设置坐标类型
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Returns null; fixes are delivered through the registered listener, not through this
        // return value.
        return null;
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String lonStr = String.valueOf(location.getLongitude());
                String latStr = String.valueOf(location.getLatitude());
                Log.d("aaaaa", lonStr);
                // Longitude goes first and latitude second, the order in which UpdateLocation
                // sends them as params[0] and params[1].
                new UpdateLocation().execute(lonStr, latStr);
            }
        }
    }

    private class UpdateLocation extends AsyncTask<String, Void, ResultModel> {

        @Override
        protected ResultModel doInBackground(String... params) {
            // The login flag is read again for every fix, so fixes taken while logged out are
            // dropped rather than sent. The server's reply is not used.
            if (GetPreference.getAlreadyLogin(getApplicationContext())) {
                NetWork.getWithToken(getApplicationContext(), UriPath.UPDATE_LOCATION, ResultModel.class, params[0], params[1]);
            }
            return null;
        }
    }
}
