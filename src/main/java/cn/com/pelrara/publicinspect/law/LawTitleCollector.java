package cn.com.pelrara.publicinspect.law;

import java.util.ArrayList;
import java.util.List;

public final class LawTitleCollector {
	final LawBrowserActivity activity;
	private List<LawRule> items = null;
	private ArrayList<String> titles = new ArrayList<String>();
	private final int maxCount = 200;
	private int position = 0;
	
	/**
	 * Titles are collected once at construction, so later changes to items are not reflected.
	 * items must not be null.
	 */
	public LawTitleCollector(LawBrowserActivity law,List<LawRule> items) {
		this.activity = law;
		this.items = items;
		collectTitles();
	}
	
	/**
	 * 获取法规的标题集
	 */
	private void collectTitles() {
		// Titles keep the same order and index as items, and a null name is added as null.
		for (LawRule item : items) {
			String lawTitle = item.getName();
			titles.add(lawTitle);
		}
	}
}
