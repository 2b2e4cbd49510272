/*
 * Turns a batch of packets into the JSON array text that is sent, and turns received text back
 * into packet objects, choosing each class by its tp field through PacketType. Reading never
 * throws: entries that fail are dropped and a list is returned. getConfirmPacket joins the IDs of
 * received packets into one ConfirmPacket.
 */
package cn.com.im.socketlibrary.util;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.socketlibrary.constance.IMConstConfig;
import cn.com.im.socketlibrary.constance.PacketType;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.ConfirmPacket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 包的打包与解包。 One text line on the socket holds a JSON array of packets; each packet is the
 * JSON of its class (BasePacket.toString), and its tp field picks the class when reading.
 */
public class PacketUtil {

	/**
	 * 单个包转为包列表
	 */
	public static List getPackets(BasePacket packet) {
		List list = new ArrayList();
		// A null packet gives an empty list rather than a list holding null.
		if (packet != null) {
			list.add(packet);
		}
		return list;
	}

	/**
	 * 包列表转为发送的字符串(JSON数组, 一行)
	 */
	public static String getPacketSendStr(List packets) {
		StringBuilder sb = new StringBuilder("[");
		if (packets != null) {
			boolean first = true;
			for (Iterator it = packets.iterator(); it.hasNext();) {
				BasePacket packet = (BasePacket) it.next();
				// Null entries are skipped, and the first flag puts commas only between written
				// packets, so [a, null, b] becomes [a,b] and an empty or null list becomes [].
				if (packet == null) {
					continue;
				}
				if (!first) {
					sb.append(",");
				}
				sb.append(packet.toString());
				first = false;
			}
		}
		return sb.append("]").toString();
	}

	/**
	 * 解析收到的字符串(JSON数组或单个包), 无法解析或类型未知的包被丢弃
	 */
	public static List getPacketsReceived(String str) {
		List list = new ArrayList();
		if (str == null || str.trim().length() == 0) {
			return list;
		}
		try {
			JsonElement root = JsonParser.parseString(str);
			JsonArray array;
			if (root.isJsonArray()) {
				array = root.getAsJsonArray();
			} else {
				// A lone object is wrapped in an array so the loop below handles both shapes.
				array = new JsonArray();
				array.add(root);
			}
			for (int i = 0; i < array.size(); i++) {
				JsonElement element = array.get(i);
				if (!element.isJsonObject()) {
					continue;
				}
				JsonObject obj = element.getAsJsonObject();
				if (!obj.has("tp")) {
					continue;
				}
				// If tp is not numeric, getAsInt throws and the catch below ends parsing, keeping
				// the packets already added.
				Class clazz = PacketType.getPacketClassName(obj.get("tp").getAsInt());
				if (clazz == null) {
					continue;
				}
				BasePacket packet = (BasePacket) JsonUtil.getObject(obj.toString(), clazz);
				if (packet != null) {
					list.add(packet);
				}
			}
		} catch (Exception e) {
			// Any failure, including malformed JSON, stops parsing and returns what was collected
			// so far.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 为需要确认的包生成一个确认包, 包ID以逗号分隔
	 */
	public static BasePacket getConfirmPacket(List packets) {
		StringBuilder ids = new StringBuilder();
		// packets must not be null. Packets without an ID are skipped; IDs a and b give a,
		// SPLIT_CONFIRM_IDS, b, and no IDs give an empty ID string.
		for (Iterator it = packets.iterator(); it.hasNext();) {
			BasePacket packet = (BasePacket) it.next();
			String id = packet.getID();
			if (id == null) {
				continue;
			}
			if (ids.length() > 0) {
				ids.append(IMConstConfig.SPLIT_CONFIRM_IDS);
			}
			ids.append(id);
		}
		return new ConfirmPacket(ids.toString());
	}
}
