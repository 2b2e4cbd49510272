/*
 * Holds a topic's id and name and converts it to and from JSON through JsonUtil; getTopic parses
 * the text that toString produces back into a Topic.
 */
package cn.com.im.basetlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;

import java.io.Serializable;

/**
 * 话题(组类型GroupType.TOPIC), 以JSON在请求包的"tc"参数中传送
 */
public class Topic implements Serializable {

	// 字段名即JSON键名
	private String id = null;// 话题ID
	private String nm = null;// 话题名

	/**
	 * Reverse of toString.
	 */
	public static Topic getTopic(String json) {
		return (Topic) JsonUtil.getObject(json, Topic.class);
	}

	public String toString() {
		return JsonUtil.toJson(this);
	}

	public String getName() {
		return nm;
	}
}
