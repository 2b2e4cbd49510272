package cn.com.pelrara.publicinspect.service;

/**
 * One parking lot from the getParks reply (data.list). The field names are the JSON member names.
 */
public class ParkItem {

	private String name;

	private int capacity;

	private int available;

	private String address;

	private String phone;

	private String type;

	private double coordinateX;

	private double coordinateY;

	public String getName() {
		return name;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getAvailable() {
		return available;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getType() {
		return type;
	}

	public double getCoordinateX() {
		return coordinateX;
	}

	public double getCoordinateY() {
		return coordinateY;
	}
}
