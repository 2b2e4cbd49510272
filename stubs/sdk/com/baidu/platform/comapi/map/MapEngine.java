// Stand-in for the Baidu map engine: one per map view, built by MapEngineManager; the engines of
// one app may share a base map.
package com.baidu.platform.comapi.map;

import android.content.Context;

public class MapEngine {
	private final Context context;
	private final BaseMap baseMap;

	public MapEngine(Context context) {
		this(context, new BaseMap());
	}

	public MapEngine(Context context, BaseMap shared) {
		this.context = context;
		this.baseMap = shared;
	}

	public BaseMap getBaseMap() {
		return baseMap;
	}

	public Context getContext() {
		return context;
	}
}
