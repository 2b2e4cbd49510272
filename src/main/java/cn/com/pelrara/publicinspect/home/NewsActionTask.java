/*
 * Sends one read or praise action for a news item in the background and applies the outcome on the
 * main thread. doInBackground passes newsId, actionType and userKey to HomeNewsDAO.newsAction.
 * onPostExecute updates the activity's counters, goodButton and praised flag. Counter updates and
 * praised changes happen only while the matching readTask or praiseTask is set and not cancelled.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

public final class NewsActionTask extends AsyncTask<Object, Object, Object>
{

    final NewsDetailActivity activity;
    private int newsId;
    private int actionType;
    private String userKey;

	public NewsActionTask(NewsDetailActivity activity,int newsId, int actionType, String userKey) {
		super();
		this.activity=activity;
		this.newsId = newsId;
		this.actionType = actionType;
		this.userKey = userKey;
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		return HomeNewsDAO.newsAction(newsId,actionType,userKey);
    }
  
	@Override
	protected void onPostExecute(Object result)
	{
		// Any non-null result other than the literals "already" and "empty" counts as success. A
		// null result, or either literal, with an active readTask is logged as a failure and sets
		// praised to true.
		if(actionType==NewsActionType.READ)
		{
			if(result!= null&&!result.toString().equals("already")&&!result.toString().equals("empty")
					&&activity.readTask != null && !activity.readTask.isCancelled())
			{
				LogUtil.logVerbose(NewsDetailActivity.TAG, "新闻" + newsId + "阅读已处理" + result.toString());
				activity.praised=false;
				if(activity.readCountView!=null&&activity.news!=null&&actionType==NewsActionType.READ)
				{
					// The shown read count is the news item's share count plus one, and the same
					// value is stored as stat 1; a share count of 7 shows and stores 8.
					activity.readCountView.setText("浏览次数："+(activity.news.getShareCount()+1)+"次");
					HomeNewsDAO.setNewsStat(activity.news.getId(), 1, (activity.news.getShareCount()+1));
				}
			}
			else if(activity.readTask != null && !activity.readTask.isCancelled())
			{
				LogUtil.logError(NewsDetailActivity.TAG, "新闻" + newsId + "阅读处理失败");
				activity.praised=true;
			}
			// Runs for every READ result, cancelled or not, and shows the news item's praise
			// count, or plain text when it is zero.
			if (activity.news.getPraiseCount()>0)
			{
				String str=String.format("赞(%d)", activity.news.getPraiseCount());
				activity.goodButton.setText(str);
			}
			else
			{
				activity.goodButton.setText("赞");
			}
		}
		if(actionType==NewsActionType.PRAISE)
		{
			if(result!= null&&!result.toString().equals("already")&&!result.toString().equals("empty")&&activity.praiseTask != null && !activity.praiseTask.isCancelled())
			{	
				LogUtil.logVerbose(NewsDetailActivity.TAG, "新闻" + newsId + "赞已处理" + result.toString());
			    if(activity.readCountView!=null&&activity.news!=null&&actionType==NewsActionType.PRAISE&&activity.goodButton!=null)
			    {
			    	int id=activity.news.getId();
			    	Toast.makeText(activity,"赞+1",Toast.LENGTH_SHORT).show();
			    	// With the map source, the shown count is the stored good count plus one,
			    	// while the written goodCount is the news item's praise count plus one.
			    	// Otherwise both use the praise count, so 4 shows and stores 5 as stat 0.
			    	if(AppConfig.isMapOpened())
			    	{
				    	String str=String.format("已赞(%d)", HomeNewsDAO.getNewsGoodCount(id)+1);
				 		activity.goodButton.setText(str);
				 		HomeNewsDAO.updateNews(id, "goodCount", activity.news.getPraiseCount()+1+"");
			    	}
			    	else
			    	{
				    	String str=String.format("已赞(%d)", activity.news.getPraiseCount()+1);
				 		HomeNewsDAO.setNewsStat(id, 0, (activity.news.getPraiseCount()+1));
				 		activity.goodButton.setText(str);
			    	}
			 		activity.praised=true;
			    }
			}
			else if(result!= null&&result.toString().equals("already")&&activity.praiseTask != null && !activity.praiseTask.isCancelled())
			{
				Toast.makeText(activity,"您已经赞过这条新闻了",Toast.LENGTH_SHORT).show();
			   	activity.praised=true;
			}
			else if(result!= null&&result.toString().equals("empty")&&activity.praiseTask != null && !activity.praiseTask.isCancelled())
			{
				// An "empty" result only prompts the user to fill in a phone number and leaves
				// praised as it was, unlike the other outcomes.
				Toast.makeText(activity,"亲,去个人中心填写完手机号才能赞哦",Toast.LENGTH_SHORT).show();
			}
                
			else if(activity.praiseTask != null && !activity.praiseTask.isCancelled())
			{
				// Any other result, including null, is logged and also sets praised to true.
				LogUtil.logError(NewsDetailActivity.TAG,"新闻" + newsId + "赞处理失败");
				activity.praised=true;
			}
			
		}
	}
}
