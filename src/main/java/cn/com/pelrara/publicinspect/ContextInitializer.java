/*
 * Lazily created singleton, guarded by the class lock, that keeps the application context; init
 * stores it and passes the same context to PageTracker and MultimediaTools.
 */
package cn.com.pelrara.publicinspect;

import android.content.Context;

import cn.com.pelrara.publicinspect.multimedia.MultimediaTools;

/**
 * 初始化application：保存应用上下文，交给需要上下文的模块
 */
final class ContextInitializer {
	private static ContextInitializer instance;
	private Context context;

	private ContextInitializer() {
	}

	static synchronized ContextInitializer getInstance() {
		if (instance == null) {
			instance = new ContextInitializer();
		}
		return instance;
	}

	void init(Context appContext) {
		this.context = appContext;
		PageTracker.register(appContext);
		MultimediaTools.context = appContext;
	}
}
