// Stand-in for the Baidu location SDK's LocationClient. There is no positioning hardware here: it
// reports the location that was set with LocationClient.setLocation (a test or a mock provider sets
// it; until then it reports a fix of type 167, "no location"). Fixes go to the registered
// listeners on the main thread: on requestLocation, on each new setLocation while started, and
// every scanSpan ms (when scanSpan >= 1000) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation currentLocation;
	private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Handler handler;
	private BDLocation lastKnown;

	private final Runnable scanTask = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			scheduleScan();
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Sets the location every client reports (null: no fix) and sends it to the started clients. */
	public static void setLocation(BDLocation location) {
		List<LocationClient> clients;
		synchronized (LocationClient.class) {
			currentLocation = location == null ? null : new BDLocation(location);
			clients = new ArrayList<LocationClient>(startedClients);
		}
		for (LocationClient c : clients) {
			c.post();
		}
	}

	public static synchronized BDLocation getLocation() {
		return currentLocation;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = new LocationClientOption(option);
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		synchronized (LocationClient.class) {
			startedClients.add(this);
		}
		scheduleScan();
	}

	public void stop() {
		started = false;
		synchronized (LocationClient.class) {
			startedClients.remove(this);
		}
		if (handler != null) {
			handler.removeCallbacks(scanTask);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix; returns 0 when sent, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		post();
		return 0;
	}

	public BDLocation getLastKnownLocation() {
		return lastKnown;
	}

	private void scheduleScan() {
		if (option.getScanSpan() >= 1000 && handler() != null) {
			handler.removeCallbacks(scanTask);
			handler.postDelayed(scanTask, option.getScanSpan());
		}
	}

	private Handler handler() {
		if (handler == null && Looper.getMainLooper() != null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private void post() {
		if (handler() == null) {
			deliver();
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		BDLocation fix = getLocation();
		if (fix == null) {
			fix = new BDLocation();
			fix.setLocType(167);
		} else {
			fix = new BDLocation(fix);
			// Address parts come only when the option asks for them ("all").
			if (!"all".equals(option.getAddrType())) {
				fix.setAddrStr(null);
				fix.setProvince(null);
				fix.setCity(null);
				fix.setCityCode(null);
				fix.setDistrict(null);
				fix.setStreet(null);
			}
		}
		lastKnown = fix;
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(fix);
		}
	}
}
