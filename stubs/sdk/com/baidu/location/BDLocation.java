// Stand-in for the Baidu location SDK's BDLocation: one location fix (bd09ll degrees, type code,
// accuracy, direction and address parts). Type 161 is a successful network fix; 167 means no fix.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private int locType = 167;
	private float radius;
	private float derect;
	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String time;

	public BDLocation() {
	}

	public BDLocation(BDLocation other) {
		latitude = other.latitude;
		longitude = other.longitude;
		locType = other.locType;
		radius = other.radius;
		derect = other.derect;
		addrStr = other.addrStr;
		province = other.province;
		city = other.city;
		cityCode = other.cityCode;
		district = other.district;
		street = other.street;
		time = other.time;
	}

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public float getDerect() { return derect; }
	public void setDerect(float derect) { this.derect = derect; }
	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
