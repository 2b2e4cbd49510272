/*
 * Outcome holder with a code, a description and optional data; isSuccess is true only when the
 * code equals ResultCode.SUCCESS.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.socketlibrary.constance.ResultCode;

/**
 * IM返回结果通用类
 */
public class Result {
	private int cd = -1;
	private String ct = null;
	private Object data;
	
	public Result(int code) {
		this.cd = code;
	}
	
	/**
	 * true maps to SUCCESS (0) and false to FAIL (-1); the other boolean constructors chain here
	 * first.
	 */
	public Result(boolean isSuccess){
		if(isSuccess){
			cd = ResultCode.SUCCESS;//成功
		}else{
			cd = ResultCode.FAIL;//失败
		}
	}
	
	public Result(int code, String desc) {
		this(code);
		this.ct = desc;
	}
	
	public Result(boolean isSuccess, String desc){
		this(isSuccess);
		this.ct = desc;
	}

	public Result(boolean isSuccess, Object data) {
		this(isSuccess);
		setData(data);
	}

	/**
	 * A String argument picks the (int, String) constructor instead, so it becomes the
	 * description, not the data.
	 */
	public Result(int code, Object obj) {
		this(code);
		setData(obj);
	}

	public int getCode() {
		return cd;
	}

	public void setCode(int code) {
		this.cd = code;
	}

	public boolean isSuccess() {
		return cd == ResultCode.SUCCESS;
	}

	public void setDesc(String desc) {
		this.ct = desc;
	}

	public String getDesc() {
		return ct;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
