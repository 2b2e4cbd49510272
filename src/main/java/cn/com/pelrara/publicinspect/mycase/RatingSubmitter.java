/*
 * Submits ratings without blocking the caller: each call starts its own RatingSubmitThread.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;

public final class RatingSubmitter
{

	/**
	 * 在后台线程中提交评价，结果通过 handler 返回（成功 what=1，失败 what=0）。
	 */
	public final void submit(Handler handler, int rating, String uniqueId,
			int typeId)
	{
		RatingSubmitThread thread = new RatingSubmitThread(this, rating,
				uniqueId, typeId, handler);
		thread.start();
	}
}
