/*
 * Sends one updateHotPointTime request off the UI thread for the clicked hot-point item, using the
 * item's name as the report ID. It then hands the success flag back through the given handler as
 * an UpdateResultRunnable.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.Handler;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

final class HotPointTimeUpdateThread extends Thread {
	final HotVerifyListActivity.ItemListener adapterItem;
	final Handler handler;

	HotPointTimeUpdateThread(HotVerifyListActivity.ItemListener adapterItem, Handler handler) {
		super();
		this.adapterItem = adapterItem;
		this.handler = handler;
	}

	@Override
	public final void run() {
		boolean success = false;
		// The name is parsed as the report ID, with 0 as the second parseInt argument.
		int reportId = NumberParser.parseInt(this.adapterItem.item.getName(), 0);
		StringBuilder request = new StringBuilder();
		request.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='updateHotPointTime'/><params><reportID>")
				.append(reportId).append("</reportID></params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(request.toString());
		// Success needs both a non-null result and error code 0; anything else is logged.
		if (result != null && result.getErrorCode() == 0) {
			success = true;
		} else {
			LogUtil.logError("[PublicPOIDAO]", "CaseBasicData 获取失败:" + result);
		}

		// Posted in both outcomes, so the UI side receives a result either way.
		this.handler.post(new UpdateResultRunnable(this, success));
	}
}
