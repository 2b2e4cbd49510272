/*
 * Pairs an integer type with a title string for one WorkGuideActivity entry, and keeps the
 * activity.
 */
package cn.com.pelrara.publicinspect.home;

final class WorkGuideItem {

	final WorkGuideActivity activity;
	
	public int type;

	public String title;

	public WorkGuideItem(WorkGuideActivity wa, int type, String title) {
		activity = wa;
		this.type = type;
		this.title = title;
	}

}
