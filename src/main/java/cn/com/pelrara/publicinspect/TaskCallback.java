/*
 * Pair of hooks used by ProgressTask: background work and its main-thread result handler.
 */
package cn.com.pelrara.publicinspect;

public interface TaskCallback {
	Object runInBackground();
	
	void onResult(Object result);
	
}
