// Stand-in for the Baidu map SDK's BMapManager: the SDK's session. init() asks for the key's
// permission, which the stand-in always refuses (error 300, as a licence server that can't be had);
// the general listener is told about bad search input (state 3). destroy() ends the session.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.platform.comapi.PermissionCheck;

public class BMapManager {
	private static int liveManagers = 0;

	private final Context context;
	private MKGeneralListener generalListener;
	private boolean inited;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		generalListener = listener;
		if (!inited) {
			inited = true;
			synchronized (BMapManager.class) {
				liveManagers++;
			}
		}
		if (listener != null)
			listener.onGetPermissionState(300);
		return true;
	}

	public void destroy() {
		if (inited) {
			inited = false;
			synchronized (BMapManager.class) {
				liveManagers--;
			}
		}
		generalListener = null;
	}

	public boolean isInited() {
		return inited;
	}

	public Context getContext() {
		return context;
	}

	public MKGeneralListener getGeneralListener() {
		return generalListener;
	}
}
