/*
 * Serializable per-item state record of a level, a text, a selected index and a clicked flag, read
 * and written through plain getters and setters.
 */
package cn.com.pelrara.publicinspect.home;

import java.io.Serializable;

public  final class HotItemState implements Serializable {
	private int level;
	private  String text;
	private int selectedIndex;
	private int clicked;
	/**
	 * The selected index starts at -1, outside any valid index, and clicked starts at 0.
	 */
	public HotItemState() {
		selectedIndex = -1;
		clicked = 0;
	}
	public final int getLevel() {
		return level;
	}
	public final  void setLevel(int level) {
		this.level = level;
	}
	public final  String getText() {
		return text;
	}
	public final  void setText(String text) {
		this.text = text;
	}
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	/**
	 * Clicked can only go from 0 to 1; nothing in this class resets it.
	 */
	public final void markClicked() {
		this.clicked = 1;
	}
	public final int getClicked() {
		return this.clicked;
	}
}
