package cn.com.pelrara.publicinspect.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.com.im.socketlibrary.packet.MsgPacket;

/**
 * The Inspector stand-in's functions of the IM area: sendIMMsg takes the program's messages (a
 * JSON list of BasePelraraMsg in {@code <msgs>}), keeps them and hands each to its receiver over
 * the IM stand-in as a message of subtype 4 carrying it in the arg IM_Chat_PelraraMsg.
 */
class ImFunctions {
	/** The messages that sendIMMsg received, as JSON objects. */
	static final List<JsonObject> sent = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** The IM stand-in that relays them (set by StandIns). */
	static ImServer im;

	static void register(InspectorData data) {
		sent.clear();
		data.server.functions.put("sendIMMsg", params -> {
			String msgs = params.get("msgs");
			JsonElement root;
			try {
				root = JsonParser.parseString(msgs == null ? "" : msgs);
			} catch (Exception e) {
				throw new InspectorServer.ServiceError(1, "消息格式错误");
			}
			if (!root.isJsonArray() || root.getAsJsonArray().size() == 0)
				throw new InspectorServer.ServiceError(1, "没有消息");
			JsonArray array = root.getAsJsonArray();
			for (JsonElement e : array) {
				JsonObject msg = e.getAsJsonObject();
				sent.add(msg);
				if (im == null || !msg.has("rd"))
					continue;
				for (String to : msg.get("rd").getAsString().split(",")) {
					MsgPacket packet = new MsgPacket(1, 4);
					packet.setSendID(msg.has("sd") ? msg.get("sd").getAsString() : null);
					packet.setSendName(msg.has("sn") ? msg.get("sn").getAsString() : null);
					packet.setReceiveID(to);
					packet.setContent(msg.has("c") ? msg.get("c").getAsString() : null);
					packet.setSendTime(System.currentTimeMillis());
					packet.putArg("IM_Chat_PelraraMsg", msg.toString());
					im.sendTo(to, packet);
				}
			}
			return "";
		});
	}
}
