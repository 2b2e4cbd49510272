/*
 * Confirm-button handler for the clear-cache dialog. Unless AppConfig.isMapOpened() is true, it
 * walks the checked flags in step with itemKeys. For each checked entry it deletes one of the
 * ConfigFragment path lists or clears its database tables, then reports by toast whether anything
 * was selected.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final ConfigFragment fragment;
	/**
	 * checked[i] pairs with itemKeys.get(i), an Integer, so itemKeys needs at least checked.length
	 * entries.
	 */
	final boolean checked[];
	final List itemKeys;

	ClearCacheConfirmListener(ConfigFragment configFragment, boolean checkedItems[], List list) {
		super();
		fragment = configFragment;
		checked = checkedItems;
		itemKeys = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppConfig.isMapOpened())// 离线状态时不建议清除缓存
		{
			Toast.makeText(fragment.rootView.getContext(), "您处于离线状态，不建议清除缓存", Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			android.app.ProgressDialog wait = ProgressDialog.show(fragment.rootView.getContext(), "正在清除缓存", "请稍候...");
			boolean bSelected = false;
			for (int i = 0; i < checked.length; i++)
				if (checked[i]) {
					bSelected = true;
					// Keys 0, 1 and 2 delete case media, news media and law data files, -1 clears
					// the listed tables, and any other key deletes nothing but still counts as
					// selected.
					switch (((Integer) itemKeys.get(i)).intValue()) {
					case 0:
						ConfigFragment.deleteFiles(fragment, fragment.caseMediaPaths);
						break;
					case 1:
						ConfigFragment.deleteFiles(fragment, fragment.newsMediaPaths);
						break;

					case 2:
						ConfigFragment.deleteFiles(fragment, fragment.lawDataPaths);
						break;

					case -1:
						ConfigFragment.clearTables(fragment.dbTableNames);
						break;
					}
				}

			wait.dismiss();
			if (bSelected) {
				Toast.makeText(fragment.rootView.getContext(), "缓存清除完毕", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.rootView.getContext(), "没有选择清除的缓存项目", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
