/*
 * Serializable holder for one row of the getServerList reply, filled key by key in
 * ServerDataParser.parseServerList. Only id, name, contact, mobile, serviceInfo and telephone have
 * getters, which ServerItemListLoader and ServerItemListAdapter read. The type ids, type names and
 * productId can be set but have no getter.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import java.io.Serializable;

public final class ServerItem implements Serializable
{ 
	public final int getId()
	{
		return id;
	}

	public final void setId(int id)
	{
		this.id = id;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	/**
	 * ServerItemListLoader copies the id of the last item held into the activity's startId, so
	 * this value becomes the startID of the next request.
	 */
	private int id;
	private String name;
	private int mainTypeId;
	private String mainTypeName;
	private int subTypeId;
	private String subTypeName;
	private String contact;
	private int productId;
	private String mobile;
	private String serviceInfo;
	private String telephone;

	public final void setMainTypeId(int mainTypeId)
	{
		this.mainTypeId = mainTypeId;
	}

	public final void setMainTypeName(String mainTypeName)
	{
		this.mainTypeName = mainTypeName;
	}

	public final void setSubTypeId(int subTypeId)
	{
		this.subTypeId = subTypeId;
	}

	public final void setSubTypeName(String subTypeName)
	{
		this.subTypeName = subTypeName;
	}

	public final String getContact()
	{
		return contact;
	}

	public final void setContact(String contact)
	{
		this.contact = contact;
	}

	public final void setProductId(int productId)
	{
		this.productId = productId;
	}

	public final String getMobile()
	{
		return mobile;
	}

	public final void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public final String getServiceInfo()
	{
		return serviceInfo;
	}

	public final void setServiceInfo(String serviceInfo)
	{
		this.serviceInfo = serviceInfo;
	}

	public final String getTelephone()
	{
		return telephone;
	}

	public final void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}
}
