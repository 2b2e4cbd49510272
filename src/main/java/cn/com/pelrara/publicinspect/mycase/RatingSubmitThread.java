/*
 * Sends one rating to the server as a gb2312 XML setRating request, built from the constructor's
 * values and the current user's cell phone. It reports the outcome to the handler as a Message.
 * The network call runs on this thread, so the caller that started it is not blocked.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;
import android.os.Message;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

final class RatingSubmitThread extends Thread
{

	RatingSubmitThread(RatingSubmitter ratingSubmitter, int rating,
			String uniqueId, int typeId, Handler handler)
	{
		owner = ratingSubmitter;
		this.rating = rating;
		this.uniqueId = uniqueId;
		this.typeId = typeId;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		// Stays -1 unless a result arrives with error code 0, so a null result and any server
		// error both end as failure.
		int errorCode = -1;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append("<?xml version='1.0' encoding='gb2312'?>")
				.append("<request>")
				.append("<function name='setRating'/>")
				.append("<params>")
				.append("<rating>")
				.append(rating)
				.append("</rating>")
				.append("<uniqueID>")
				.append(uniqueId)
				.append("</uniqueID>")
				.append("<typeID>")
				.append(typeId)
				.append("</typeID>")
				.append("<cellPhone>")
				.append(UserSession.getCurrentUser().getCellPhone())
				.append("</cellPhone>")
				.append("<evaluation></evaluation>")
				.append("</params>")
				.append("</request>");
		DataAccessFacade dataAccessFacade = DataAccessFacade.getInstance();
		CommonResult commonResult = dataAccessFacade.request(stringBuilder
				.toString());
		if (commonResult == null || commonResult.getErrorCode() != 0)
		{
			LogUtil.logError("[RatingDAO]",
					(new StringBuilder("CaseBasicData 获取失败:"))
							.append(commonResult).toString());
		}
		else
		{
			errorCode = commonResult.getErrorCode();
		}

		// what is 1 on success and 0 on any failure; the message carries no other data.
		Message message = new Message();
		if (errorCode == 0)
		{
			message.what = 1;
		}
		else
		{
			message.what = 0;
		}
		handler.sendMessage(message);
	}

	final Handler handler;
	final int rating;
	final String uniqueId;
	final int typeId;
	final RatingSubmitter owner;
}
