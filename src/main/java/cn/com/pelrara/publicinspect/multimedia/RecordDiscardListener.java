/*
 * Dialog button listener that discards a recording: whichever button is pressed, it deletes the
 * recorder's file and then finishes the recorder screen.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.DialogInterface;

/**
 * 放弃录音的对话框按钮监听：删除录音文件并关闭界面。
 *
 */
final class RecordDiscardListener implements DialogInterface.OnClickListener 
{
	/** 录音控件 */
	final SoundRecorder	recorder;
	
	/**
	 * 构造函数
	 * @param recorder
	 */
	RecordDiscardListener(SoundRecorder recorder)
	{
		this.recorder = recorder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		recorder.recordFile.delete();
		recorder.finish();
	}
}
