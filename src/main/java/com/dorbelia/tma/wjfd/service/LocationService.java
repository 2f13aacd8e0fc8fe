package com.dorbelia.tma.wjfd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.dorbelia.tma.util.ConfigUtil;
import com.dorbelia.tma.util.DewellHttpResponseHandler;
import com.dorbelia.tma.util.LocalKeyValue;
import com.dorbelia.tma.util.RestClient;
import com.dorbelia.tma.util.StringUtils;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.application.DriverApplication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps a location client running and requests a fix every five minutes. Each fix is uploaded
 * while a user is logged in; otherwise a background login is tried.
 */
public class LocationService extends Service {

    /* 实现定位的类 */
    public static LocationClient mLocationClient = null;

    /* 记录结果 */
    public Integer locationResult = null;

    /* 定位回调 */
    public BDLocationListener driverLocationListener;
    private DriverApplication dApplication;

    /**
     * Static, so callers can read the last fixes without a service instance. lastLocation holds
     * every fix received; lastUploadLocation holds only fixes the server accepted.
     */
    private static BDLocation lastLocation = null;
    private static BDLocation lastUploadLocation = null;
    private static Thread thread;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * May still return null, because freshLocNow only requests a fix, which arrives later through
     * the listener.
     */
    public static BDLocation getLastLocation() {
        if (lastLocation == null) {
            freshLocNow();// 尝试定位
        }
        return lastLocation;
    }

    public static BDLocation getLastUploadLoc() {
        if (lastUploadLocation == null) {
            freshLocNow();// 尝试定位
        }
        return lastUploadLocation;
    }

    public static void freshLocNow() {
        // Does nothing until onCreate has created the client.
        if (mLocationClient != null) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * After this, the getters return null and request a fresh fix.
     */
    public static void clearLastLoc() {
        lastLocation = null;
        lastUploadLocation = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dApplication = (DriverApplication) getApplication();
        driverLocationListener = new DriverLocationListener();
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(driverLocationListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps 是否打开GPS
        option.setNeedDeviceDirect(false);// 是否需要设备方向 设备方向：0到360度
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIgnoreKillProcess(true);// 杀死进程后是否停止定位，默认是true
        option.setIsNeedAddress(false);//是否需要地址信息
        option.setProdName("wjfd-app");
        mLocationClient.setLocOption(option);

        //启动定位SDK
        mLocationClient.start();
    }

    @Override
    public synchronized void onStart(Intent intent, int startId) {
        Log.i("Location", "start...");
        // locationResult also serves as a started flag. Only the first onStart schedules the
        // timer, and synchronized stops two concurrent starts from both scheduling it.
        if (locationResult == null) {
            Log.i("Location", "thread start...");
            locationResult = mLocationClient.requestLocation();
            timer = new Timer();
            // Runs at once, then every 300000 ms, which is five minutes.
            timer.schedule(new RequestLocationTask(), 0, 300000); //delay and period
        }
    }

    /**
     * Does nothing when either value is blank. On success it marks the user logged in, so later
     * fixes are uploaded.
     */
    private void login(final String loginName, String password) {
        if (StringUtils.strIsNotBlank(loginName) && StringUtils.strIsNotBlank(password)) {
            HashMap postMap = new HashMap();
            postMap.put("loginName", loginName);
            postMap.put("password", password);
            String postdata = ConfigUtil.gainPostdata(postMap);
            RequestParams rp = new RequestParams();
            rp.put("postdata", postdata);
            RestClient.driverClientGet("login", rp, new DewellHttpResponseHandler(){
                @Override
                public void onSuccess(Result result) {
                    Log.i("LocationService", "wjfd login success in service");
                    dApplication.userLogin(loginName);
                }

                @Override
                public void onFailure(int errCode, String message, String data) {
                    Log.i("LocationService", "wjfd login failed in service： userId: " + loginName);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped and its listener unregistered only if the client reports it is
        // started.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(driverLocationListener);
        }
        if (thread != null) {
            thread.interrupt();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public class DriverLocationListener implements BDLocationListener {

        // 当获取到定位信息的时候
        public void onReceiveLocation(final BDLocation location) {
            // Stored before the login check, so getLastLocation sees fixes even while logged out.
            lastLocation = location;
            Log.i("Location", "DriverLocationListener: onReceiveLocation" + ((DriverApplication)getApplication()).isUserLogin());
            if (location.getLocType() == BDLocation.TypeGpsLocation){
                // gps 定位结果
                Log.i("LocationDetail", "Detail of gps location: speed : " + location.getSpeed() +
                        ", satellite : " + location.getSatelliteNumber() + ", direction : " + location.getDirection() +
                        ", addr : " + location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                Log.i("LocationDetail", "Detail of network location: " +
                        "addr : " + location.getAddrStr() +
                        ", operationers : " + location.getOperators() +
                        "/" + location.getLatitude() + "," + location.getLongitude());
            }

            if (dApplication.isUserLogin()) {
                HashMap positionMap = new HashMap();
                positionMap.put("lng", location.getLongitude());
                positionMap.put("lat", location.getLatitude());
                // The position is sent twice: once as a JSON string under "position" and once as
                // separate lng and lat fields.
                String position = JSON.toJSONString(positionMap);
                HashMap postMap = new HashMap();
                postMap.put("position", position);
                postMap.put("lng", location.getLongitude());
                postMap.put("lat", location.getLatitude());
                String postdata = ConfigUtil.gainPostdata(postMap);
                RequestParams params = new RequestParams();
                params.put("postdata", postdata);
                RestClient.driverClientGet("location.update", params, new DewellHttpResponseHandler(){
                    @Override
                    public void onSuccess(Result result) {
                        // Set only when the server accepts the upload, so a failed upload keeps
                        // the previous uploaded fix.
                        lastUploadLocation = location;
                    }

                    @Override
                    public void onFailure(int errCode, String message, String data) {
                    }
                });
            } else {
                // When logged out, this fix is not uploaded. A login is tried from "driver_info",
                // and later fixes upload once it succeeds.
                LocalKeyValue lkv = new LocalKeyValue(getApplicationContext(), "driver_info", Context.MODE_PRIVATE);
                if (lkv.contains("password") && lkv.contains("loginName")) {
                    login(lkv.getString("loginName", ""), lkv.getString("password", ""));
                }
            }
        }

    }

    class RequestLocationTask extends TimerTask {

        @Override
        public void run() {
            int locationResult = mLocationClient.requestLocation();
            // A nonzero result is treated as a failed request and retried once after 10 seconds.
            // The sleep blocks the timer thread, which pushes back the next scheduled run.
            if (locationResult != 0) {
                Log.i("Location", "requestLocation fail.");
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mLocationClient.requestLocation();
            }
        }
    }
}
