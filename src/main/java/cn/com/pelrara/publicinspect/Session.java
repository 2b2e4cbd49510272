/*
 * Serializable holder of one statistics session. Values come in only through the setters, and
 * duration is stored as given rather than computed from startTime and endTime.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;

/**
 * 统计会话: 标识, 开始和结束时间, 时长 (毫秒).
 */
public class Session implements Serializable {
	private String id;
	private long startTime;
	private long endTime;
	private long duration;

	public void setId(String id) {
		this.id = id;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
