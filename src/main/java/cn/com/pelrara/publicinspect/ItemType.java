package cn.com.pelrara.publicinspect;

/**
 * 底部功能按钮的类型：FRAGMENT 在主界面中显示页面，FUNCTION 执行一个功能（如“更多”）
 */
public enum ItemType {
	FRAGMENT, FUNCTION
}
