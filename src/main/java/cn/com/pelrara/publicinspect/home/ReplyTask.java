package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import cn.com.pelrara.publicinspect.NumberParser;

/**
 * Posts the text in inputEdit as a reply to the current news item.
 */
final class ReplyTask extends AsyncTask<Object, Object, Object>
{

    final NewsDetailActivity$5 owner;

    ReplyTask(NewsDetailActivity$5 owner)
    {
        this.owner = owner;
    }

    @Override
	protected Object doInBackground(Object[] params)
    {
        // inputEdit is read again in onPostExecute, so its text must stay unchanged while the task
        // runs.
        return HomeNewsDAO.newsAction(owner.activity.news.getNewsId(), 4, owner.activity.userInfo.getUserId(), owner.activity.inputEdit.getText().toString());
    }

    @Override
	protected void onPostExecute(Object o)
    {
        String sreply = (String)o;
        // The "already" and "empty" sentinels count as failure, like null; the local news object
        // and views change only on success.
        if(sreply != null && !"already".equals(sreply) && !"empty".equals(sreply))
        {
            owner.activity.news.setReplyContent(owner.activity.inputEdit.getText().toString());
            owner.activity.news.setReplyFlag(1);
            owner.activity.news.setReplyUserId(NumberParser.toInt(owner.activity.userInfo.getUserId(), 0));
            owner.activity.replyContentView.setText(owner.activity.inputEdit.getText());
            owner.activity.inputEdit.setText("");
            // 8 is View.GONE, so the input row is hidden once the reply is shown.
            owner.activity.inputRow.setVisibility(8);
        }
        // The progress bar is hidden whether or not the reply succeeded.
        owner.activity.progressBar.setVisibility(8);
    }

    @Override
	protected void onPreExecute()
    {
        ((InputMethodManager)owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(owner.activity.inputEdit.getWindowToken(), 0);
        // The soft keyboard is hidden before the progress bar appears over the view.
        owner.activity.progressBar.SetTextView("正在回复…");
        owner.activity.progressBar.setVisibility(0);
    }
}
