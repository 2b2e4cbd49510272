/*
 * Posts the text typed in inputEdit as a reply to the current news and shows it once accepted.
 * onPreExecute hides the keyboard and shows the progress bar. doInBackground sends action 4 with
 * the news id, phone number and text. onPostExecute records the reply on the news object.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

import cn.com.pelrara.publicinspect.NumberParser;

final class ReplyTask extends AsyncTask<Object, Object, Object>
{

    final NewsDetailActivity activity;

    ReplyTask(NewsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
	protected Object doInBackground(Object[] params)
    {
        return HomeNewsDAO.newsAction(activity.news.getId(), 4, activity.userInfo.getCellPhone(), activity.inputEdit.getText().toString());
    }

    @Override
	protected void onPostExecute(Object o)
    {
        String sreply = (String)o;
        // Any non-null result other than "already" and "empty" counts as accepted; otherwise the
        // typed text stays in the input.
        if(sreply != null && !"already".equals(sreply) && !"empty".equals(sreply))
        {
            activity.news.setAddress2(activity.inputEdit.getText().toString());
            activity.news.setReplyFlag(1);
            // 0 is passed as NumberParser's default for the phone-based reply user id.
            activity.news.setReplyUserId(NumberParser.toInt(activity.userInfo.getCellPhone(), 0));
            // Copied to the reply view before the input is cleared, since both read inputEdit.
            activity.replyContentView.setText(activity.inputEdit.getText());
            activity.inputEdit.setText("");
            // The input row is hidden once the reply is shown.
            activity.inputRow.setVisibility(View.GONE);
        }
        // Hidden for every outcome, accepted or not.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
	protected void onPreExecute()
    {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
        activity.progressBar.SetTextView("正在回复…");
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
