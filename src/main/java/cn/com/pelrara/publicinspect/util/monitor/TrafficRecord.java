/*
 * An immutable per-day value, built once by TrafficLoadTask and read through its getters by
 * TrafficLoadTask and TrafficAdapter.
 */
package cn.com.pelrara.publicinspect.util.monitor;

/**
 * 一天的流量：距今天数（0为今天）及当天的移动网络和Wi-Fi字节数
 */
public class TrafficRecord {
	private final int daysAgo;
	private final long mobileBytes;
	private final long wifiBytes;

	public TrafficRecord(int daysAgo, long mobileBytes, long wifiBytes) {
		this.daysAgo = daysAgo;
		this.mobileBytes = mobileBytes;
		this.wifiBytes = wifiBytes;
	}

	public int getDaysAgo() {
		return daysAgo;
	}

	public long getMobileBytes() {
		return mobileBytes;
	}

	public long getWifiBytes() {
		return wifiBytes;
	}
}
