/*
 * Immutable value holder: all five fields are final and are set once in the constructor.
 */
package cn.com.pelrara.publicinspect.report;

/**
 * 上报首页的一个上报单：图标、名称、提示语，以及打开ReportActivity时传入的pageType和item
 */
final class ReportSheetItem {
	//1：爆料，2：投诉，3：咨询，4：标注
	final int pageType;
	final int iconRes;
	final String title;
	final String hint;
	//上报类别ID，ReportActivity据此设置案件类型
	final int item;

	ReportSheetItem(int pageType, int iconRes, String title, String hint, int item) {
		this.pageType = pageType;
		this.iconRes = iconRes;
		this.title = title;
		this.hint = hint;
		this.item = item;
	}
}
