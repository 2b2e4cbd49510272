/*
 * Holds one service point of interest: id, name, address, phone, latitude, longitude and row id,
 * filled through setters after the empty constructor. It implements Serializable, so instances can
 * go through Java object serialization. PoiMarkerTask reads its latitude and longitude to place a
 * map marker.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import java.io.Serializable;

public final class ServicePOIItem implements Serializable {
	private int id;
	private String name;
	private String address;
	private String phone;
	/**
	 * Read together with longitude to build a GeoPoint for the POI marker.
	 */
	private double latitude;
	private double longitude;
	private int rowId;
	public ServicePOIItem() {

	}

	public final void setId(int id) {
	
		this.id = id;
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

	public final int getRowId() {
		
		return rowId;
	}

	public final void setRowId(int rowId) {
	
		this.rowId = rowId;
	}
	
}
