package com.dorbelia.tma.wjfd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorbelia.tma.wjfd.service.LocationService;

/**
 * Starts LocationService for any broadcast delivered to this receiver. Repeated starts add no
 * extra timers.
 */
public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Location", "收到了启动机器的Intent");
        Intent it = new Intent(context, LocationService.class);
        context.startService(it);
    }

}
