/*
 * Stores and reads the current user's group membership rows in the GroupMember table. A member
 * built from a User, with setGroupId called first, is inserted with the session user name as
 * owner. delete clears every member of that group for that owner, not just this one. The cursor
 * mapper turns rows back into Users, ignoring the group and owner columns.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.im.socketlibrary.bean.User;
import cn.com.pelrara.publicinspect.util.config.UserSession;

/**
 * 群组成员表（GroupMember）的存取对象，每行属于当前登录用户
 */
final class GroupMemberBo {
	/**
	 * Column names in table order, matching the keys that save writes.
	 */
	static final String[] columns = { "groupID", "userID", "memberID", "memberName" };

	private String groupId;
	private String memberId;
	private String memberName;

	GroupMemberBo() {
	}

	GroupMemberBo(User user) {
		this.memberId = user.getID();
		this.memberName = user.getName();
	}

	void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * 把GroupMember的一行转换为User
	 */
	static CursorConverter getCursorMapper() {
		return new CursorConverter() {
			@Override
			public Object convert(Object paramObject) {
				Cursor cursor = (Cursor) paramObject;
				return new User(cursor.getString(cursor.getColumnIndex("memberID")),
						cursor.getString(cursor.getColumnIndex("memberName")));
			}
		};
	}

	boolean save() {
		ContentValues values = new ContentValues();
		values.put("groupID", groupId);
		values.put("userID", UserSession.getUserName());
		values.put("memberID", memberId);
		values.put("memberName", memberName);
		// An insert result of -1 counts as failure, so true means a row was added.
		return DatabaseHelper.getDatabase().insert("GroupMember", null, values) != -1;
	}

	/**
	 * 删除当前用户在该群组下的全部成员
	 */
	void delete() {
		DatabaseHelper.delete("GroupMember", "groupID=? AND userID=?",
				new String[] { groupId, UserSession.getUserName() });
	}
}
