/*
 * Data holder for one menu entry: an icon, text and a type code.
 */
package cn.com.pelrara.publicinspect.widget;

/**
 * 菜单项
 * 
 *
 */
final public class MenuListItem {
	String icon;
	String text;
	int type;
}
