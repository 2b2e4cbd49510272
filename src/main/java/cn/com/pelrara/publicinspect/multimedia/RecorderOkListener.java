/*
 * Dialog button listener that, whichever button is pressed, hands off to the recorder's
 * deleteRecording method; the dialog and button index are ignored.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;

/**
 * 录音确认对话框的按钮监听，返回录音结果。
 *
 */
final class RecorderOkListener implements DialogInterface.OnClickListener 
{
	/** 录音控件 */
	final SoundRecorder	recorder;
	
	/** 
	 * 构造函数
	 * @param recorder
	 */
	RecorderOkListener(SoundRecorder recorder)
	{
		this.recorder = recorder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		recorder.deleteRecording();
	}
}
