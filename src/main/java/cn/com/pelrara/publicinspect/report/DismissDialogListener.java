package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

/**
 * 关闭对话框的按钮监听
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	/**
	 * DismissDialogListener的构造函数
	 * 
	 * @param reportactivity
	 *            上报界面
	 */
	DismissDialogListener(ReportActivity reportactivity) {
		super();
		activity = reportactivity;
	}

	/**
	 * 当此警告对话框里的一个按钮被点击时执行。
	 * 
	 * @param dialog
	 *            接受点击的DialogInterface类
	 * @param which
	 *            点击的哪一个按钮
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final ReportActivity activity;
}
