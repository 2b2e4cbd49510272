package cn.com.pelrara.publicinspect;

import java.io.Serializable;

/**
 * 巡检信息
 * 
 */
public final class InspectInfo implements Serializable
{
	private String address;
	private String phone;
	private String name;
	private String type;
	private String remark;
	private String status;
	private String content;
	private String title;
	private String createTime;

	/**
	 * 获取地址
	 * @return 返回地址
	 */
	public final String getAddress()
	{
		return address;
	}
	
	/**
	 * 设置地址
	 * @param address 需要设置的地址
	 */
	public final void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * 获取电话
	 * @return 返回电话
	 */
	public final String getPhone()
	{
		return phone;
	}

	/**
	 * 设置电话
	 * @param phone 需要设置的电话
	 */
	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	/**
	 * 获取巡检任务的名称
	 * @return 返回名称
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * 设置巡检任务的名称
	 * @param name 需要设置的巡检任务的名称
	 */	
	public final void setName(String name)
	{
		this.name = name;
	}

	/**
	 * 获取巡检任务的类型
	 * @return 返回类型
	 */
	public final String getType()
	{
		return type;
	}

	/**
	 * 设置巡检任务的类型
	 * @param type 需要设置的巡检任务的类型
	 */
	public final void setType(String type)
	{
		this.type = type;
	}

	/**
	 * 获取巡检任务的备注
	 * @return 返回备注
	 */
	public final String getRemark()
	{
		return remark;
	}

	/**
	 * 设置巡检任务的备注
	 * @param remark 需要设置的巡检任务的备注
	 */
	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * 获取巡检任务的状态
	 * @return 返回状态
	 */
	public final String getStatus()
	{
		return status;
	}

	/**
	 * 设置巡检任务的状态
	 * @param status 需要设置的巡检任务的状态
	 */
	public final void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * 获取详细内容
	 * @return 返回详细内容
	 */
	public final String getContent()
	{
		return content;
	}

	/**
	 * 设置详细内容
	 * @param content 需要设置的详细内容
	 */
	public final void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * 获取标题
	 * @return 返回标题
	 */
	public final String getTitle()
	{
		return title;
	}

	/**
	 * 设置标题
	 * @param title 需要设置的标题
	 */
	public final void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 获取创建时间
	 * @return 返回创建时间
	 */
	public final String getCreateTime()
	{
		return createTime;
	}

	/**
	 * 设置创建时间
	 * @param createTime 需要设置的创建时间
	 */
	public final void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
}
