// Stand-in for the Baidu search SDK's MKSearch. There is no search server here: it answers from
// the places and addresses put in with MKSearch.addPlace / MKSearch.addAddress (a test or the app's
// own data puts them in). POI searches match the keyword against name and address (and the city,
// or the distance to a centre); geocoding uses the known addresses; route searches answer with a
// route between the two nodes (a node without a point is looked up by its name among the places).
// Results go to the listener on the main thread; error 0 is success, 100 is "nothing found".
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
	public static final int ERROR_OK = 0;
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** Radius of the POI list given with a reverse-geocoding result, in metres. */
	static final int REVERSE_POI_RADIUS = 1000;

	private static final List<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
	private static final List<MKAddrInfo> addresses = new ArrayList<MKAddrInfo>();

	private BMapManager manager;
	private MKSearchListener listener;
	private Handler handler;

	/** Puts a place that POI searches, reverse geocoding and route nodes can find. */
	public static void addPlace(MKPoiInfo place) {
		synchronized (places) {
			places.add(place);
		}
	}

	/** Puts a known address at a point, for geocoding and reverse geocoding. */
	public static void addAddress(GeoPoint pt, String strAddr, MKGeocoderAddressComponent components) {
		MKAddrInfo info = new MKAddrInfo();
		info.geoPt = pt;
		info.strAddr = strAddr;
		if (components != null) {
			info.addressComponents = components;
		}
		synchronized (places) {
			addresses.add(info);
		}
	}

	public static void clearPlaces() {
		synchronized (places) {
			places.clear();
			addresses.clear();
		}
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null) {
			return false;
		}
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
		manager = null;
	}

	/** Places within radius metres of pt whose name or address holds the keyword, nearest first. */
	public int poiSearchNearBy(String key, final GeoPoint pt, int radius) {
		if (!checkInput(key) || pt == null) {
			return -1;
		}
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo p : snapshotPlaces()) {
			if (matches(p, key) && p.pt != null && DistanceUtil.getDistance(p.pt, pt) <= radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(a.pt, pt), DistanceUtil.getDistance(b.pt, pt));
			}
		});
		deliverPoi(found);
		return 0;
	}

	/** Places of the city (matched by name; a place without a city matches any) holding the keyword. */
	public int poiSearchInCity(String city, String key) {
		if (!checkInput(key)) {
			return -1;
		}
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo p : snapshotPlaces()) {
			if (matches(p, key) && sameCity(p.city, city)) {
				found.add(p);
			}
		}
		deliverPoi(found);
		return 0;
	}

	/** Reports whether the place with this uid is known (type 0; error 0 or 100). */
	public int poiDetailSearch(String uid) {
		if (uid == null) {
			return -1;
		}
		boolean known = false;
		for (MKPoiInfo p : snapshotPlaces()) {
			if (uid.equals(p.uid)) {
				known = true;
				break;
			}
		}
		final int error = known ? ERROR_OK : ERROR_RESULT_NOT_FOUND;
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailSearchResult(0, error);
				}
			}
		});
		return 0;
	}

	/** Address -> point: a known address (or else a place) holding the text, in the city. */
	public int geocode(String strAddr, String city) {
		if (!checkInput(strAddr)) {
			return -1;
		}
		MKAddrInfo res = null;
		List<MKAddrInfo> known;
		synchronized (places) {
			known = new ArrayList<MKAddrInfo>(addresses);
		}
		for (MKAddrInfo a : known) {
			if (a.strAddr != null && a.strAddr.contains(strAddr) && sameCity(a.addressComponents.city, city)) {
				res = copyAddr(a);
				break;
			}
		}
		if (res == null) {
			MKPoiInfo p = findPlace(strAddr, city);
			if (p != null) {
				res = new MKAddrInfo();
				res.geoPt = p.pt;
				res.strAddr = p.address;
				res.addressComponents.city = p.city;
			}
		}
		if (res != null) {
			res.type = MKAddrInfo.MK_GEOCODE;
		}
		deliverAddr(res);
		return 0;
	}

	/** Point -> address: the nearest known address, and the places within 1000 m, nearest first. */
	public int reverseGeocode(final GeoPoint pt) {
		if (pt == null) {
			return -1;
		}
		MKAddrInfo res = new MKAddrInfo();
		res.type = MKAddrInfo.MK_REVERSEGEOCODE;
		res.geoPt = pt;
		res.strAddr = "";
		MKAddrInfo nearest = null;
		double best = Double.MAX_VALUE;
		synchronized (places) {
			for (MKAddrInfo a : addresses) {
				double d = DistanceUtil.getDistance(a.geoPt, pt);
				if (d < best) {
					best = d;
					nearest = a;
				}
			}
		}
		if (nearest != null) {
			res.strAddr = nearest.strAddr;
			res.addressComponents = copyAddr(nearest).addressComponents;
		}
		ArrayList<MKPoiInfo> around = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo p : snapshotPlaces()) {
			if (p.pt != null && DistanceUtil.getDistance(p.pt, pt) <= REVERSE_POI_RADIUS) {
				around.add(p);
			}
		}
		Collections.sort(around, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(a.pt, pt), DistanceUtil.getDistance(b.pt, pt));
			}
		});
		res.poiList = around;
		deliverAddr(res);
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult res;
		GeoPoint from = resolve(start, startCity);
		GeoPoint to = resolve(end, endCity);
		if (from == null || to == null) {
			res = null;
		} else {
			List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
			plans.add(new MKRoutePlan(Collections.singletonList(
					RouteBuilder.build(MKRoute.ROUTE_TYPE_DRIVING, from, to, nameOf(start), nameOf(end)))));
			res = new MKDrivingRouteResult(withPoint(start, from), withPoint(end, to), plans);
		}
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : ERROR_OK);
				}
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult res;
		GeoPoint from = resolve(start, startCity);
		GeoPoint to = resolve(end, endCity);
		if (from == null || to == null) {
			res = null;
		} else {
			List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
			plans.add(new MKRoutePlan(Collections.singletonList(
					RouteBuilder.build(MKRoute.ROUTE_TYPE_WALKING, from, to, nameOf(start), nameOf(end)))));
			res = new MKWalkingRouteResult(withPoint(start, from), withPoint(end, to), plans);
		}
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : ERROR_OK);
				}
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRouteResult res;
		GeoPoint from = resolve(start, city);
		GeoPoint to = resolve(end, city);
		if (from == null || to == null) {
			res = null;
		} else {
			List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
			plans.add(RouteBuilder.buildTransit(from, to, nameOf(start), nameOf(end)));
			res = new MKTransitRouteResult(withPoint(start, from), withPoint(end, to), plans);
		}
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : ERROR_OK);
				}
			}
		});
		return 0;
	}

	// A missing keyword is bad input: the manager's general listener hears state 3.
	private boolean checkInput(String key) {
		if (key != null && key.trim().length() > 0) {
			return true;
		}
		if (manager != null && manager.getGeneralListener() != null) {
			manager.getGeneralListener().onGetNetworkState(3);
		}
		return false;
	}

	private static List<MKPoiInfo> snapshotPlaces() {
		synchronized (places) {
			return new ArrayList<MKPoiInfo>(places);
		}
	}

	private static boolean matches(MKPoiInfo p, String key) {
		String k = key.trim();
		return (p.name != null && p.name.contains(k)) || (p.address != null && p.address.contains(k));
	}

	private static boolean sameCity(String a, String b) {
		if (a == null || b == null || a.length() == 0 || b.length() == 0) {
			return true;
		}
		return a.contains(b) || b.contains(a);
	}

	private static MKPoiInfo findPlace(String name, String city) {
		MKPoiInfo partial = null;
		for (MKPoiInfo p : snapshotPlaces()) {
			if (p.pt == null || !sameCity(p.city, city)) {
				continue;
			}
			if (name.equals(p.name)) {
				return p;
			}
			if (partial == null && matches(p, name)) {
				partial = p;
			}
		}
		return partial;
	}

	private static GeoPoint resolve(MKPlanNode node, String city) {
		if (node == null) {
			return null;
		}
		if (node.pt != null) {
			return node.pt;
		}
		if (node.name == null || node.name.trim().length() == 0) {
			return null;
		}
		MKPoiInfo p = findPlace(node.name.trim(), city);
		return p == null ? null : p.pt;
	}

	private static MKPlanNode withPoint(MKPlanNode node, GeoPoint pt) {
		MKPlanNode n = new MKPlanNode();
		n.name = node.name;
		n.pt = pt;
		return n;
	}

	private static String nameOf(MKPlanNode node) {
		return node.name == null || node.name.length() == 0 ? null : node.name;
	}

	private static MKAddrInfo copyAddr(MKAddrInfo a) {
		MKAddrInfo c = new MKAddrInfo();
		c.type = a.type;
		c.geoPt = a.geoPt;
		c.strAddr = a.strAddr;
		c.addressComponents = new MKGeocoderAddressComponent();
		c.addressComponents.province = a.addressComponents.province;
		c.addressComponents.city = a.addressComponents.city;
		c.addressComponents.district = a.addressComponents.district;
		c.addressComponents.street = a.addressComponents.street;
		c.addressComponents.streetNumber = a.addressComponents.streetNumber;
		return c;
	}

	private void deliverPoi(List<MKPoiInfo> found) {
		final MKPoiResult res = found.isEmpty() ? null : new MKPoiResult(new ArrayList<MKPoiInfo>(found));
		final int total = found.size();
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(res, total, res == null ? ERROR_RESULT_NOT_FOUND : ERROR_OK);
				}
			}
		});
	}

	private void deliverAddr(final MKAddrInfo res) {
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(res, res == null ? ERROR_RESULT_NOT_FOUND : ERROR_OK);
				}
			}
		});
	}

	private void post(Runnable r) {
		if (handler == null && Looper.getMainLooper() != null) {
			handler = new Handler(Looper.getMainLooper());
		}
		if (handler == null) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
