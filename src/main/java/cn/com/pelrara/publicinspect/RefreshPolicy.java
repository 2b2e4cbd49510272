/*
 * Holds a refresh mode from 0 to 3 and applies it to an Environment. Mode 1 just refreshes. Mode 2
 * replaces the sessions with one new session spanning the next minute. Mode 3 clears the sessions.
 * Each of these modes then refreshes, while mode 0 leaves the data untouched.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class RefreshPolicy {

	// 0 表示不启用, 1-3 对应不同的刷新间隔
	private int mode = 0;
	private final long refreshIntervalMs = 60000;

	/**
	 * 根据Policy修改数据
	 */
	public final Environment applyTo(Context context, Environment data) {
		if (data == null)
			return null;
		if (mode == 1) {
			data.refresh();
		} else if (mode == 2) {
			long now = System.currentTimeMillis();
			// For example, at now = 1,000,000 ms the session runs to 1,060,000 ms with a duration
			// of 60,000 ms.
			Session e = new Session();
			e.setId(SessionHelper.newSessionId(context));
			e.setStartTime(now);
			e.setEndTime(now + refreshIntervalMs);
			e.setDuration(refreshIntervalMs);
			List<Session> dataList = Arrays.asList(e);
			data.setSessions(dataList);
			data.refresh();
		} else if (mode == 3) {
			data.setSessions(null);
			data.refresh();
		}
		return data;
	}

	/**
	 * 根据Mode 获得改变的时间间隔
	 */
	public final long intervalForMode() {
		// Mode 0, the default, gives 0.
		switch (mode) {
		case 1:
			return 1000 * 60 * 60 * 4; // 4小时
		case 2:
			return 1000 * 60 * 60 * 8; // 8小时
		case 3:
			return 1000 * 60 * 60 * 24; // 24小时
		default:
			return 0;
		}
	}

	/**
	 * 修改模式, 只接受0到3, 其他值不变
	 * 
	 * @param mode
	 */
	public final void setMode(int mode) {
		if (mode >= 0 && mode <= 3) {
			this.mode = mode;
		}
	}

	/**
	 * mode 不为0时启用
	 */
	public final boolean isEnabled() {	
		return mode != 0;
	}
}
