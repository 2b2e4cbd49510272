/*
 * Serializable value object for one point of interest parsed from a server row, holding id, row
 * number, name, address, phone and coordinates. Because it is Serializable, a list of these can
 * travel as an Intent extra to the map screen.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import java.io.Serializable;

public final class PoiItem implements Serializable {
	private int pid; // (ID),
	/**
	 * The list screen uses the last item's row as the startID of the next page request.
	 */
	private int row; // (行号),
	private String name; // (名称),
	private String address; // (地址),
	private String phone; // (电话),
	private double latitude;
	private double longitude;

	public final void setPid(int pid) {
		this.pid = pid;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}



}
