/*
 * Loads a survey from the server on a worker thread and reports the outcome to the UI through
 * VoteActivity.resultHandler. It builds an XML request from the phone number and the surveyID in
 * the intent, and sends it through DataAccessFacade. On error code 0 or -3 it stores the question
 * list, sorted by order, and the participation flag parsed from the error description. It then
 * posts VoteInitRunnable. Whatever the result, it sends one message whose arg1 is 1, 5 or 6, and
 * the handler uses that to decide whether answers can be edited.
 */
package cn.com.pelrara.publicinspect.vote;

import android.annotation.SuppressLint;
import android.os.Message;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用场景： 访问服务端获取调查信息并将结果返回
 */
final class SurveyLoadRunnable implements Runnable {
	
	final VoteActivity activity;
	
	SurveyLoadRunnable(VoteActivity voteactivity) {
		activity = voteactivity;
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	public final void run() {
		// A missing extra gives 0, which replaces the field's starting value of 1.
		activity.surveyID = activity.getIntent().getIntExtra("surveyID", 0);
		final String human = activity.phoneNumber;
		final int surveyID = activity.surveyID;
		// Joining null into a string writes the text "null" inside extendIn.
		final String extendIn = null;
		String s = "<?xml version='1.0' encoding='gb2312'?>" +
		"<request>" +
		"<product name='11'/>" +
		"<function name='getPublicSurveyInfo'/>" +
		"<params><human>" + escapeXml(human) + "</human>" +
		"<surveyID>" + surveyID + "</surveyID>" +
		"<extendIn>" + extendIn + "</extendIn>" +
		"</params></request>";
		CommonResult cr = DataAccessFacade.getInstance().request(s);
		
		Map map = null;
		// -3 is also treated as success. In both cases errorDesc carries the participation flag,
		// with -1 when it does not parse.
		if (null != cr && (cr.getErrorCode() == 0 || cr.getErrorCode() == -3)) {
			map = new HashMap();
			map.put("quesList", cr.getBoList("getPublicSurveyInfo"));
			map.put("isTakePartIn",
					NumberParser.parseInt(cr.getErrorDesc(), -1));
		} else {
			// cr may be null here, and the concatenation then logs "null".
			LogUtil.logError("[SurveyDAO]", "getPublicSurveyInfo 获取失败:" + cr);
		}	
		
		
		// Whenever the map exists it holds two keys, so this test only filters out the failure
		// path.
		if (map != null && map.size() > 0) {

			activity.questions = (List) map.get("quesList");
			activity.takePartIn = (Integer)map.get("isTakePartIn");
			
			if (null != activity.questions && activity.questions.size() > 0) {
				activity.pageCount = activity.questions.size();
				activity.currentPage = 0;
				// The list is sorted in place before VoteInitRunnable is queued, so pages follow
				// the server's order field.
				Collections.sort(activity.questions, new SurveyOrderComparator(
						activity));
				// It is queued ahead of the message below on the same handler, so it runs first.
				VoteActivity.resultHandler.post(new VoteInitRunnable(activity));
			} 
		}
		
		// On failure takePartIn keeps its earlier value, which starts at -1 and so leads to 6. A
		// value of 1 enables editing, and 0 and anything else lead to view-only results.
		Message message = new Message();
		if (activity.takePartIn == 1) {
			message.arg1 = 1;
		} else if (activity.takePartIn == 0) {
			message.arg1 = 5;
		} else {
			message.arg1 = 6;
		}
		VoteActivity.resultHandler.sendMessage(message);	
		
		
	}
	
	/** 转义 XML 特殊字符 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & is replaced first, so the entities added by the later replacements are not escaped a
		// second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
