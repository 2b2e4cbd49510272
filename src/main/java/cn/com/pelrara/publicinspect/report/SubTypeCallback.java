/*
 * Implemented by a host activity to receive the menu id SelectFragment picks.
 */
package cn.com.pelrara.publicinspect.report;

public interface SubTypeCallback {
	public void setSubTypeId( String subTypeId );
}
