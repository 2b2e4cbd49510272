/*
 * Shows the result of a HotPointTimeUpdateThread as a short toast in its adapter's context; on
 * success it also decrements AppConfig.counterL, and on failure it asks the user to update again.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

final class UpdateResultRunnable implements Runnable {

	final boolean succeeded;
	final HotPointTimeUpdateThread owner;

	UpdateResultRunnable(HotPointTimeUpdateThread hotpointtimeupdatethread,
			boolean flag) {
		super();
		owner = hotpointtimeupdatethread;
		succeeded = flag;
	}

	public final void run() {
		if (succeeded) {
			Toast.makeText(owner.adapterItem.adapter.context, "更新成功", Toast.LENGTH_SHORT).show();
			AppConfig.counterL--;
		} else {
			Toast.makeText(owner.adapterItem.adapter.context, "更新失败，请重新更新", Toast.LENGTH_SHORT).show();
		}
	}
}
