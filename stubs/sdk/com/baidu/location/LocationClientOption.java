// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient
// (GPS on/off, address detail, coordinate type, scan interval in ms, priority).
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String addrType = "";
	private String coorType = "gcj02";
	private int scanSpan;
	private int priority;

	public LocationClientOption() {
	}

	public LocationClientOption(LocationClientOption o) {
		openGps = o.openGps;
		addrType = o.addrType;
		coorType = o.coorType;
		scanSpan = o.scanSpan;
		priority = o.priority;
	}

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public boolean isOpenGps() { return openGps; }
	public void setAddrType(String addrType) { this.addrType = addrType; }
	public String getAddrType() { return addrType; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public String getCoorType() { return coorType; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public int getScanSpan() { return scanSpan; }
	public void setPriority(int priority) { this.priority = priority; }
	public int getPriority() { return priority; }
}
