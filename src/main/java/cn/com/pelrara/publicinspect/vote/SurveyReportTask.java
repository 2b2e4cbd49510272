/*
 * Submits survey answers and reports the outcome to VoteActivity's shared static result handler.
 * It builds an XML request declared as gb2312 from the activity's phone number and survey ID and
 * from the item IDs and results given at construction. It sends the request through
 * DataAccessFacade and then posts a Message whose arg1 is 3 on success or 4 on failure.
 */
package cn.com.pelrara.publicinspect.vote;

import android.os.Message;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

// vote request
final class SurveyReportTask implements Runnable {
	SurveyReportTask(VoteActivity activity, String itemIds, String results) {
		this.activity = activity;
		this.itemIds = itemIds;
		this.results = results;
	}

	final VoteActivity activity;
	final String itemIds;
	final String results;

	@Override
	public final void run() {
		String phoneNumber = this.activity.phoneNumber;
		// The unique ID joins three parts: the phone number, a yyMMddHHmmss timestamp and a random
		// number padded to four digits, so a random value of 42 becomes 0042.
		String uniqueID = phoneNumber + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%04d", new Random().nextInt(10000));
		int surveyID = this.activity.surveyID;
		String itemIds = this.itemIds;
		String results = this.results;
		String remark = null;
		String extendIn = null;
		StringBuilder request = new StringBuilder();
		request.append("<?xml version='1.0' encoding='gb2312'?><request>");
		request.append("<product name='11'/><function name='surveyReport'/>");
		request.append("<params><human>").append(phoneNumber).append("</human>");
		request.append("<surveyID>").append(surveyID).append("</surveyID>");
		request.append("<itemIDs>").append(itemIds).append("</itemIDs>");
		// Only the results value passes through XmlUtil.escape; the phone number and item IDs are
		// appended as they are.
		request.append("<results>").append(XmlUtil.escape(results)).append("</results>");
		// remark and extendIn are null here, so StringBuilder appends the literal text "null"
		// inside these elements.
		request.append("<remark>").append(remark).append("</remark>");
		request.append("<uniqueID>").append(uniqueID).append("</uniqueID>");
		request.append("<extendIn>").append(extendIn).append("</extendIn>");
		request.append("</params>");
		request.append("</request>");
		CommonResult result = DataAccessFacade.getInstance().request(request.toString());
		int resultCode;
		if (result != null) {
			resultCode = result.getErrorCode();
		} else {
			// A null result counts as error code -1, so the failure message still carries a
			// nonzero arg2.
			resultCode = -1;
		}

		Message m = new Message();
		if (resultCode == 0) {
			// arg1 of 3 means success, and arg2 stays at 0.
			m.arg1 = 3;
		} else {
			// arg1 of 4 means failure, with the server error code or -1 in arg2.
			m.arg1 = 4;
			m.arg2 = resultCode;
		}

		VoteActivity.resultHandler.sendMessage(m);
	}
}
