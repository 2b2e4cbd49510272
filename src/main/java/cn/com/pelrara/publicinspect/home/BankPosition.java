/*
 * Serializable value for one bank branch. It is shown by the list adapter and copied into the
 * screen's selection when a row is tapped.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

/**
 * 银行网点：可供上报位置的银行机构 POI。
 */
public class BankPosition implements Serializable
{
	/**
	 * A fixed id keeps serialized copies compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	/** POI ID */
	private int poiId;
	/** 网点名称 */
	private String name;
	/** 网点地址 */
	private String address;

	public int getPoiId()
	{
		// This is 0 until it is set.
		return poiId;
	}

	public void setPoiId(int poiId)
	{
		this.poiId = poiId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
