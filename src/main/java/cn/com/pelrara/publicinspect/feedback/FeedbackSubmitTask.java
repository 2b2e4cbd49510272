/*
 * Sends the feedback text as a hand-built XML request and reacts on the UI thread. User values in
 * the request pass through escapeXml. Only a zero error code counts as success; any other code, or
 * a null result, shows the retry toast and leaves the screen open.
 */
package cn.com.pelrara.publicinspect.feedback;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

/**
 * 提交意见反馈：以当前用户的姓名和手机号把反馈内容发给服务器（suggestFeedback），成功后关闭页面
 */
final class FeedbackSubmitTask extends AsyncTask<Void, Void, CommonResult> {
	final FeedbackActivity activity;
	private final String content;

	FeedbackSubmitTask(FeedbackActivity activity) {
		this.activity = activity;
		// 在界面线程读取输入的反馈内容
		this.content = activity.descEdit.getText().toString();
	}

	@Override
	protected CommonResult doInBackground(Void... params) {
		// Without personal info, the name and phone go out as empty elements.
		String name = activity.personalInfo == null ? "" : activity.personalInfo.getPersonName();
		String phone = activity.personalInfo == null ? "" : activity.personalInfo.getCellPhone();
		String requestXML = "<?xml version='1.0' encoding='gb2312'?>" + "<request>" + "<function name='suggestFeedback'/>"
				+ "<params>" + "<sUserName>" + escapeXml(name) + "</sUserName>" + "<sCellPhone>" + escapeXml(phone)
				+ "</sCellPhone>" + "<sSuggestSubject>意见反馈</sSuggestSubject>" + "<sSuggestContent>" + escapeXml(content)
				+ "</sSuggestContent>" + "</params>" + "</request>";
		return DataAccessFacade.getInstance().request(requestXML);
	}

	@Override
	protected void onPostExecute(CommonResult result) {
		if (result != null && result.getErrorCode() == 0) {
			Toast.makeText(activity.getApplicationContext(), "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity.getApplicationContext(), "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}

	private static String escapeXml(String text) {
		if (text == null) {
			return "";
		}
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// twice; for example "a<b" becomes "a&lt;b", and a literal "&lt;" becomes "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
