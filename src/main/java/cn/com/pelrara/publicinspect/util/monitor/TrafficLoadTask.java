/*
 * doInBackground builds seven daily records by querying NetworkStatsManager for mobile and Wi-Fi
 * bytes in local midnight-to-midnight windows. onPostExecute copies them into two arrays, installs
 * them as the bar values of the activity's two histograms and restarts their animations. A failed
 * service lookup or query becomes 0 bytes for that day instead of ending the load.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 异步加载最近七天（最早一天在前，今天在最后）每天的移动网络和Wi-Fi流量，载入后柱形图重新生长
 */
final class TrafficLoadTask extends AsyncTask<Void, Void, List<TrafficRecord>> {
	final TrafficStatsActivity activity;

	TrafficLoadTask(TrafficStatsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<TrafficRecord> doInBackground(Void... params) {
		NetworkStatsManager manager = null;
		try {
			// If this lookup fails, manager stays null and bytes returns 0 for every day.
			manager = (NetworkStatsManager) activity.getSystemService(Context.NETWORK_STATS_SERVICE);
		} catch (Exception e) {
			LogUtil.logErrorWithException("[TrafficLoadTask]", "NETWORK_STATS_SERVICE", e);
		}
		List<TrafficRecord> records = new ArrayList<TrafficRecord>();
		// Counting down from 6 to 0 puts the oldest day at index 0 and today at index 6.
		for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DAY_OF_MONTH, -daysAgo);
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			// The end is a clone moved one day forward, so each window runs from one midnight to
			// the next, and today's window ends in the future.
			Calendar end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_MONTH, 1);
			records.add(new TrafficRecord(daysAgo, bytes(manager, ConnectivityManager.TYPE_MOBILE, start, end),
					bytes(manager, ConnectivityManager.TYPE_WIFI, start, end)));
		}
		return records;
	}

	/** 该网络类型在时间段内收发的字节数；系统没有统计时为0 */
	private static long bytes(NetworkStatsManager manager, int networkType, Calendar start, Calendar end) {
		try {
			if (manager == null)
				return 0;
			// A null subscriber id is passed, and the result is received plus sent bytes for the
			// whole device.
			NetworkStats.Bucket bucket = manager.querySummaryForDevice(networkType, null, start.getTimeInMillis(),
					end.getTimeInMillis());
			return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
		} catch (Exception e) {
			LogUtil.logErrorWithException("[TrafficLoadTask]", "querySummaryForDevice", e);
			return 0;
		}
	}

	@Override
	protected void onPostExecute(List<TrafficRecord> records) {
		// The arrays keep the record order, so bar i shows the day 6 − i days ago.
		long[] wifi = new long[records.size()], mobile = new long[records.size()];
		for (int i = 0; i < records.size(); i++) {
			wifi[i] = records.get(i).getWifiBytes();
			mobile[i] = records.get(i).getMobileBytes();
		}
		// The bar values must be set before startAnim, because the animation reads them on every
		// frame.
		activity.wifiHistogram.barValues = wifi;
		activity.mobileHistogram.barValues = mobile;
		activity.wifiHistogram.startAnim(1);
		activity.mobileHistogram.startAnim(1);
	}
}
