/*
 * Serializable holder for a bank's details, all kept as strings, with plain getters and setters
 * that do no checking.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

/**
 * 银行信息：银行简介、简介图片、产品介绍地址和银行ID。
 */
public class BankInfo implements Serializable
{
	/**
	 * A fixed id keeps serialized copies readable across builds that would otherwise compute
	 * different ids. It must change if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/** 银行ID(文本，NewsListActivity 按整数解析) */
	private String bankId;
	/** 银行简介 */
	private String content;
	/** 简介图片路径 */
	private String picPath;
	/** 产品介绍地址 */
	private String productUrl;

	public String getBankId()
	{
		return bankId;
	}

	public void setBankId(String bankId)
	{
		// Any string, null included, is stored unchanged.
		this.bankId = bankId;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getPicPath()
	{
		return picPath;
	}

	public void setPicPath(String picPath)
	{
		this.picPath = picPath;
	}

	public String getProductUrl()
	{
		return productUrl;
	}

	public void setProductUrl(String productUrl)
	{
		this.productUrl = productUrl;
	}
}
