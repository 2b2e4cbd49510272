/*
 * Single callback that a back-stack entry runs when the back key is pressed.
 */
package cn.com.pelrara.publicinspect;

/**
 * 返回键监听：按下返回键时由MainActivity.popBackStack调用
 */
public interface BackListener {
	void onBack();
}
