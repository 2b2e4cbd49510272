/*
 * Delayed completion step for the item update screen: it fills the bar to the total size, shows
 * 100% and closes the activity.
 */
package cn.com.pelrara.publicinspect.update;

final class UpdateFinisher implements Runnable
{
	final UpdateReceiver receiver;

	UpdateFinisher(UpdateReceiver updatereceiver)
	{
		receiver = updatereceiver;
	}

	@Override
	public final void run()
	{
		receiver.activity.progressBar.setProgress(receiver.activity.totalSize);
		receiver.activity.progressText.setText("100%");
		receiver.activity.finish();
	}
}
