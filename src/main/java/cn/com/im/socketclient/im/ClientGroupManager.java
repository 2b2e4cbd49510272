/*
 * Sends group and topic requests over the socket connection and turns each reply into a Result.
 * Each method fills a RequestPacket with a type (1) and subtype, and puts its arguments under
 * short keys. It then blocks in getReplyPacket. A null reply becomes a failed Result described as
 * "请求超时" (request timeout); otherwise the reply code and content are wrapped, with some methods
 * parsing the content first.
 */
package cn.com.im.socketclient.im;

import cn.com.im.basetlibrary.bean.Topic;
import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.Result;
import cn.com.im.socketlibrary.bean.User;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;

import java.util.ArrayList;
import java.util.List;

public class ClientGroupManager extends BaseRRManager {

	public ClientGroupManager(SocketConnection connection) {
		super(connection);
	}

	/**
	 * 创建群
	 * 
	 * @param groupType
	 * @param name
	 * @param extContent
	 * @param users
	 * @return
	 */
	public Result createGroup(int groupType, String name, String extContent,
			List users) {
		// Subtype 1 of type 1; the group goes out as its own toString form under key "g".
		RequestPacket request = new RequestPacket(1, 1);
		Group group = new Group();
		group.setName(name);
		group.setType(groupType);
		group.setRelateContent(extContent);
		group.setUsers(users);
		// The creator is always the user ID from the connection's config, not a caller argument.
		group.setCreateID(connection.getConfig().getUserID());
		request.putArg("g", group.toString());
		ReplyPacket reply = getReplyPacket(request);
		// The reply content is stored as both the description and the data, so callers can read it
		// from either field.
		if (reply != null) {
			Result result = new Result(reply.getCode());
			result.setDesc(reply.getContent());
			result.setData(reply.getContent());
			return result;
		} else {
			Result result = new Result(false);
			result.setDesc("请求超时");
			return result;
		}
	}

	/**
	 * 修改群名
	 * 
	 * @param groupID
	 * @param newName
	 * @return
	 */
	public Result updateGroupName(String groupID, String newName) {
		RequestPacket request = new RequestPacket(1, 4);
		request.putArg("gd", groupID);
		request.putArg("gn", newName);
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}

	/**
	 * 解散群
	 * 
	 * @param groupID
	 * @return
	 */
	public Result dismissGroup(String groupID) {
		RequestPacket request = new RequestPacket(1, 2);
		request.putArg("gd", groupID);
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}

	/**
	 * 查看群
	 * 
	 * @param groupID
	 * @return
	 */
	public Result getGroup(String groupID) {
		RequestPacket request = new RequestPacket(1, 7);
		request.putArg("gd", groupID);
		ReplyPacket reply = getReplyPacket(request);
		// On a reply, the content is parsed as JSON into a Group object before it is wrapped.
		return reply != null ? new Result(reply.getCode(), JsonUtil.getObject(
				reply.getContent(), Group.class)) : new Result(false,
				"请求超时");
	}

	/**
	 * 添加群成员
	 * 
	 * @param groupID
	 * @param users
	 * @return
	 */
	public Result addMembers(String groupID, List users) {
		RequestPacket request = new RequestPacket(1, 5);
		request.putArg("gd", groupID);
		// The member list is sent as a JSON array under "gud", the same key and shape used by
		// removeMembers and exitGroup.
		request.putArg("gud", JsonUtil.toJson(users));
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}

	/**
	 * 删除群成员
	 * 
	 * @param groupID
	 * @param users
	 * @return
	 */
	public Result removeMembers(String groupID, List users) {
		RequestPacket request = new RequestPacket(1, 6);
		request.putArg("gd", groupID);
		request.putArg("gud", JsonUtil.toJson(users));
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}

	/**
	 * 用户退出群
	 * 
	 * @param groupID
	 * @param user
	 * @return
	 */
	public Result exitGroup(String groupID, User user) {
		// A single user is wrapped in a one-element list, so the "gud" argument keeps the same
		// JSON array shape as the other member calls.
		List users = new ArrayList();
		users.add(user);
		RequestPacket request = new RequestPacket(1, 3);
		request.putArg("gd", groupID);
		request.putArg("gud", JsonUtil.toJson(users));
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}

	/**
	 * 获取主题
	 * 
	 * @param topicID
	 * @return
	 */
	public Result getTopic(String topicID) {
		RequestPacket request = new RequestPacket(1, 8);
		request.putArg("td", topicID);
		ReplyPacket reply = getReplyPacket(request);
		// Any reply is reported as success, and the reply code is not consulted; the content is
		// turned into a Topic by Topic.getTopic.
		return reply != null ? new Result(true, Topic.getTopic(reply
				.getContent())) : new Result(false, "请求超时");
	}

	/**
	 * 更新主题
	 * 
	 * @param topic
	 * @return
	 */
	public Result updateTopic(Topic topic) {
		RequestPacket request = new RequestPacket(1, 1);
		request.putArg("tc", topic.toString());
		ReplyPacket reply = getReplyPacket(request);
		return reply != null ? new Result(reply.getCode(), reply.getContent())
				: new Result(false, "请求超时");
	}
}
