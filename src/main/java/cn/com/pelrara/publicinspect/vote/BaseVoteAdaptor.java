/*
 * Shared edit flag: editable inputs when true, read-only results otherwise.
 */
package cn.com.pelrara.publicinspect.vote;

import android.widget.BaseAdapter;

public abstract class BaseVoteAdaptor extends BaseAdapter{
	protected boolean edit=false;
	public void setEdit(boolean edit){
		this.edit=edit;
	}
}
