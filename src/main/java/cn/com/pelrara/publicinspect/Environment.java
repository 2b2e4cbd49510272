/*
 * Serializable holder for sessions, meta entries and a refresh timestamp. Sessions can become null
 * through setSessions(null), and addSession recreates the list in that case. The meta list is
 * final and handed out as is, so callers can change it directly.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计环境: 会话和按键分组的错误记录, 以及最近一次刷新的时间.
 */
public class Environment implements Serializable {
	private List<Session> sessions = new ArrayList<Session>();
	private final List<MetaEntry> metaEntries = new ArrayList<MetaEntry>();
	private long refreshedAt;

	public int getMetaCount() {
		return metaEntries.size();
	}

	public List<MetaEntry> getMetaEntries() {
		return metaEntries;
	}

	public void addMetaEntry(MetaEntry meta) {
		metaEntries.add(meta);
	}

	public void addSession(Session session) {
		if (sessions == null)
			sessions = new ArrayList<Session>();
		sessions.add(session);
	}

	/**
	 * 替换全部会话; null 表示清空.
	 */
	public void setSessions(List<Session> sessions) {
		// The copy means that later changes to the caller's list do not reach this object.
		this.sessions = sessions == null ? null : new ArrayList<Session>(sessions);
	}

	/**
	 * 记下刷新时间.
	 */
	public void refresh() {
		this.refreshedAt = System.currentTimeMillis();
	}
}
