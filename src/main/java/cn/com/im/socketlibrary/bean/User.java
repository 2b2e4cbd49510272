/*
 * Serializable user bean whose id and nm fields double as JSON keys; toString renders it through
 * JsonUtil.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;

import java.io.Serializable;

/**
 * 用户信息JavaBean
 */
public class User implements Serializable {
	@NoJson
	private static final long serialVersionUID = 7075572665126284083L;
	
	// 字段名即JSON键名
	private String id = null;// 用户ID
	private String nm = null;// 用户名

	/**
	 * 空构造方法
	 */
	public User() {

	}
	
	/**
	 * 创建用户
	 * @param id
	 * @param name
	 */
	public User(String id, String name) {
		super();
		this.id = id;
		this.nm = name;
	}

	/**
	 * The output is only the JSON form, so renaming a field changes what this prints.
	 */
	public String toString() {
		return JsonUtil.toJson(this);
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return nm;
	}

	public void setName(String name) {
		this.nm = name;
	}
}
