/*
 * One-method callback for anything whose content can be reloaded on request.
 */
package cn.com.pelrara.publicinspect;

/** 刷新接口定义. */
public interface Refreshable {
	void refresh();
}
