/*
 * Submits the current user's application for a news item on a background thread while a cancelable
 * progress dialog is shown. onPreExecute builds and shows the dialog. doInBackground sends the
 * news id, the user's name and phone, and a timestamp. onPostExecute dismisses the dialog and
 * either locks the button or reports failure.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

final class ApplyTask extends AsyncTask<Object, Object, Object>
{
    final NewsDetailActivity activity;
	private ProgressDialog progressDialog;

    ApplyTask(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
		HomeNewsDAO newsDao=new HomeNewsDAO();
		// The request time is sent as local wall-clock text on a 24-hour clock, with no time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		String sreply = formatter.format(date);
		Hashtable hashtable = HomeNewsDAO.applyPublicNews(activity.news.getId(), activity.userInfo.getPersonName(), activity.userInfo.getCellPhone(), sreply);
        return hashtable;
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        Hashtable hashtable = (Hashtable)obj;
        progressDialog.dismiss();
        
        // Success needs a non-null table, bPass true and errorcode 0. Every other outcome falls
        // through to the failure toast below, and the button stays clickable.
        if(hashtable != null && (Boolean)hashtable.get("bPass"))
        {
            if(((Integer)hashtable.get("errorcode")).intValue() == 0)
            {
                // Disabling the button stops further taps from starting another application on
                // this screen.
                activity.getButton.setClickable(false);
                activity.getButton.setText("已领取");
                Toast.makeText(activity, "招募令已申请，请等待审核", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(activity, "申请失败,请重新申请", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
    	progressDialog.setCancelable(true);
    	progressDialog.setTitle("请稍候");
    	progressDialog.setMessage("正在申请...");
    	// Cancelling the dialog goes to ApplyCancelListener, which cancels the activity's
    	// loadTask.
    	progressDialog.setOnCancelListener(new ApplyCancelListener(this));

        progressDialog.show();
    }

    @Override
    protected void onCancelled()
    {
    	super.onCancelled();
    }

}
