/*
 * Immutable tag for a bottom-bar button: its position, item type and function name, plus the
 * owning MainActivity.
 */
package cn.com.pelrara.publicinspect;

/**
 * 底部按钮的标签：按钮位置、类型和功能名
 */
final class TabTag {
	final MainActivity activity;
	final int position;
	final ItemType itemType;
	final String function;

	TabTag(MainActivity mainActivity, int position, ItemType itemType, String function) {
		this.activity = mainActivity;
		this.position = position;
		this.itemType = itemType;
		this.function = function;
	}
}
