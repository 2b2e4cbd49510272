/*
 * Callback pair signaled when a load starts and when it ends.
 */
package cn.com.pelrara.publicinspect.widget;

public interface LoadStateListener {
	void onLoadStart();

	void onLoadEnd();
}
