/*
 * Shows a long toast saying no law update is available, using the callback's activity as context.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.Toast;

final class NoUpdateToast implements Runnable{

	final LawUpdateCallback activity;
	
	NoUpdateToast(LawUpdateCallback law) {
		activity = law;
	}
	
	@Override
	public final void run() {
		Toast.makeText(
	                activity.activity, "暂无可更新的法律法规", Toast.LENGTH_LONG).show();
	}
}
