/*
 * Serializable group bean converted to and from JSON through JsonUtil. Its short field names serve
 * as the JSON keys, so renaming a field changes the JSON form. getGroup parses a JSON string into
 * a Group, and toString renders the current fields back to JSON.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;
import cn.com.im.socketlibrary.constance.GroupType;

import java.io.Serializable;
import java.util.List;

/**
 * 群组
 */
public class Group implements Serializable {
	@NoJson
	private static final long serialVersionUID = 7513689095930367726L;
	
	// 字段名即JSON键名
	private String id = null;// 群组ID
	private String nm = null;// 组名
	/**
	 * Defaults to GroupType.NORMAL (0); GroupType.TOPIC (1) is the other defined type.
	 */
	private int tp = GroupType.NORMAL;//组类型
	private String rd = null;//关联ID
	private String rc = null;//关联内容
	private String cd = null;//群主ID
	private List<User> us = null; //用户列表<User>
	/**
	 * Starts at -1 until setUpdateTime assigns a value.
	 */
	private long ut = -1L; //上次更新时间
	private int df = 0; //删除标记
	
	public Group() {
	}	
	
	public Group(String id, String name) {
		super();
		this.id = id;
		this.nm = name;
	}
	
	/**
	 * Returns whatever JsonUtil.getObject yields for the JSON, cast to Group.
	 */
	public static Group getGroup(String json) {
		return (Group) JsonUtil.getObject(json, Group.class);
	}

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
	
	public int getType() {
		return tp;
	}

	public void setType(int type) {
		this.tp = type;
	}

	public String getRelateID() {
		return rd;
	}

	public void setRelateID(String relateID) {
		this.rd = relateID;
	}
	
	public String getRelateContent() {
		return rc;
	}

	public void setRelateContent(String relateContent) {
		this.rc = relateContent;
	}
	
	public String getCreateID() {
		return cd;
	}

	public void setCreateID(String createID) {
		this.cd = createID;
	}

	/**
	 * Typed as a raw List, so callers must cast its elements; the field is declared as a list of
	 * User.
	 */
	public List getUsers() {
		return us;
	}

	public void setUsers(List users) {
		this.us = users;
	}	
	
	public long getUpdateTime() {
		return ut;
	}

	public void setUpdateTime(long updateTime) {
		this.ut = updateTime;
	}

	public int getDelFlag() {
		return df;
	}

	public void setDelFlag(int delFlag) {
		this.df = delFlag;
	}
}
