/*
 * Handles the verification result message for the news list screen. What 0 and -1 only show a
 * rejection toast. What 1 marks the current user verified, saves them and starts the list load.
 * Any other what value is ignored.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;

final class NewsListHandler extends Handler
{
    final NewsListActivity activity;

    NewsListHandler(NewsListActivity newslistactivity)
    {
        activity = newslistactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;
            
        case 0:
            Toast.makeText(activity, "抱歉，您不是党员", Toast.LENGTH_SHORT).show();
            return;
            
        case -1:
        	Toast.makeText(activity, "抱歉，该用户不存在", Toast.LENGTH_SHORT).show();
            return;
            
        case 1:
            // The verified flag is saved before loading starts. loadTask must not have run yet,
            // because an AsyncTask instance can be executed only once.
            activity.currentUser.markVerified();
            InfoPersonalRepository personalRepository = new InfoPersonalRepository();
            personalRepository.saveUserInfo(activity.currentUser);
            activity.loadTask.execute(new Void[0]);
            return;
        }
    }
}
