/*
 * Stores and reads IM groups and their member lists in local SQLite tables, scoped to the user
 * from UserSession. A save writes the group row and then replaces its members. A load reads the
 * group row and attaches its members only when the row is found. A delete removes the members and
 * flags the group row, so later loads skip it.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.User;

import java.util.List;

/**
 * 群组Dao
 */
public final class GroupDao
{

    /**
     * 通过群组ID加载群组信息
     */
    public static synchronized Group loadGroup(String id)
    {
        // Returns null for a null id, or when no GroupInfo row that is not marked deleted matches both
        // the id and the current user. Every method locks on GroupDao.class, so a load never interleaves with a member
        // replace or a delete.
        Group ret = null;
        if (id != null)
        {
            String where = "id=? AND UserID=? AND (delFlag IS NULL OR delFlag<>'1')";
            List<Group> groups = DatabaseHelper.query("GroupInfo", GroupBo.columns, where, new String[] { id,
                    UserSession.getUserName() }, GroupBo.getCursorMapper());

            if (groups.size() > 0)
            {
                ret = groups.get(0);
            }
            if (ret != null)
            {
                where = "groupID=? AND UserID=?";
                List<User> users = DatabaseHelper.query("GroupMember", GroupMemberBo.columns, where,
                        new String[] { id, UserSession.getUserName() }, GroupMemberBo.getCursorMapper());
                ret.setUsers(users);
            }
        }
        return ret;
    }

    /**
     * 接收到群组信息,则进行解析.解析成功则保存到sqlite库
     */
    public static synchronized void saveGroup(Group group)
    {
        if (group != null && group.getID() != null)
        {
            // The group goes through its string form, which GroupBo.fromJson parses. If that parse
            // returns null, nothing is saved, not even the members.
            GroupBo bo = GroupBo.fromJson(group.toString());
            if (bo != null)
            {
                bo.save();
                saveGroupMembers(group.getID(), group.getUsers());
            }
        }
    }

    /**
     * 保存群组成员
     */
    private static synchronized void saveGroupMembers(String groupID, List<User> users)
    {
        if (groupID != null)
        {
            // Clearing by group id first means a repeated save of the same group leaves one row
            // per member instead of stacking duplicates.
            GroupMemberBo delBo = new GroupMemberBo();
            delBo.setGroupId(groupID);
            delBo.delete();// 先将原来的用户都删除, 在插入新的
            for (User abstractUser : users)
            {
                GroupMemberBo memberBo = new GroupMemberBo(abstractUser);
                memberBo.setGroupId(groupID);
                memberBo.save();
            }
        }
    }

    public static synchronized void deleteGroup(String groupID)
    {
        if (groupID != null)
        {
            GroupMemberBo delBo = new GroupMemberBo();
            delBo.setGroupId(groupID);
            delBo.delete();

            // The group row stays and only its delFlag is set to 1, which loadGroup's filter
            // excludes. Member rows, by contrast, are removed outright.
            DatabaseHelper.update("GroupInfo", new String[] { "delFlag" }, new String[] { "1" },
                    "userID =? And id =?", new String[] { UserSession.getUserName(),
                            groupID });
        }
    }
}
