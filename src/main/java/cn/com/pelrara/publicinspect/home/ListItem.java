/*
 * Plain row record of an id, a name and a status, tied to the service list activity that builds
 * it.
 */
package cn.com.pelrara.publicinspect.home;

final class ListItem {
	final BMServiceListActivity activity;
	
	public int id;
	public String name;
	public int status;

	public ListItem(BMServiceListActivity bmServiceListActivity, int id, String name, int status) {
		activity = bmServiceListActivity;
		this.id = id;
		this.name = name;
		this.status = status;
	}
}
