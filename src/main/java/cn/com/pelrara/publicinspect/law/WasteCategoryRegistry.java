/*
 * Keeps one lazily created shared instance holding five fixed category names in insertion order.
 * getCategories returns the held list itself, so changes a caller makes are seen by every later
 * caller.
 */
package cn.com.pelrara.publicinspect.law;

import java.util.ArrayList;

public final class WasteCategoryRegistry {
	private static WasteCategoryRegistry instance = null;
	private ArrayList categories = null;

	private WasteCategoryRegistry() {
		this.categories = new ArrayList();
		this.categories.add("生活垃圾");
		this.categories.add("建筑垃圾");
		this.categories.add("城市管理");
		this.categories.add("城市规划");
		this.categories.add("市容环境卫生");
	}

	public final static WasteCategoryRegistry getInstance() {
		if (instance == null)
			instance = new WasteCategoryRegistry();
		return instance;
	}

	public final ArrayList getCategories() {
		return categories;
	}
}
