/*
 * Delayed completion step for the APK update screen: it fills the progress bar to the activity's
 * total size, shows 100% and closes the activity.
 */
package cn.com.pelrara.publicinspect.update;

final class ApkUpdateFinisher implements Runnable
{
	final ApkUpdateReceiver receiver;

	ApkUpdateFinisher(ApkUpdateReceiver apkupdatereceiver)
	{
		receiver = apkupdatereceiver;
	}

	@Override
	public final void run()
	{
		receiver.activity.progressBar.setProgress(receiver.activity.totalSize);
		receiver.activity.progressText.setText("100%");
		receiver.activity.finish();
	}
}
