/*
 * Stores, in final fields, the owning activity, the frame index shown before a page was pushed and
 * whether right-hand pages are cleared.
 */
package cn.com.pelrara.publicinspect;

/**
 * 二级页面入栈记录：入栈前显示的页面框位置和是否清除右侧页面
 */
final class BackStackEntry {
	final MainActivity activity;
	final int frameIndex;
	final boolean clearRight;

	BackStackEntry(MainActivity mainActivity, int frameIndex, boolean clearRight) {
		this.activity = mainActivity;
		this.frameIndex = frameIndex;
		this.clearRight = clearRight;
	}
}
