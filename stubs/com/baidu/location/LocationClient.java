/* Stand-in for the Baidu location SDK (a device and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no position of its own: a fix is given to it by setFix (a test) or by the setting
 * -Dbaidu.location.fix=latitude,longitude at the start. requestLocation() delivers that fix to the
 * listeners on the main looper and returns 0, or returns 6 (no fix) when it has none.
 */
public class LocationClient {
	private static BDLocation fix = fromSetting(System.getProperty("baidu.location.fix"));
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public static void setFix(BDLocation location) {
		fix = location;
	}

	private static BDLocation fromSetting(String latLng) {
		if (latLng == null) {
			return null;
		}
		String[] parts = latLng.split(",");
		BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		return location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The option is ignored here, while the real client applies it.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		final BDLocation location = fix;
		if (!started || location == null) {
			return 6;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
