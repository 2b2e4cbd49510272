/*
 * Queries the user's apply state for the activity's news on a plain background thread. The outcome
 * goes to the activity's handler as a Message, so the UI is only touched on the handler's thread.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.Bundle;
import android.os.Message;

import java.util.Hashtable;

final class LoadDetailThread extends Thread
{
    final NewsDetailActivity activity;

    LoadDetailThread(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    @Override
    public void run()
    {
        HomeNewsDAO newsdao = new HomeNewsDAO();
        Hashtable hashtable = HomeNewsDAO.getPublicNewsApplyState(activity.news.getId(), activity.userInfo.getPersonName(), activity.userInfo.getCellPhone());
        Message message = new Message();
        // A null table short-circuits before errorcode is read. A non-zero code sends what 1 with
        // no bundle, and code 0 sends what 0 with the result string under "result".
        if(hashtable == null || ((Integer)hashtable.get("errorcode")).intValue() != 0)
        {
            message.what = 1;
        } else
        {
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("result", (String)hashtable.get("result"));
            message.setData(bundle);
        }
        activity.handler.sendMessage(message);
    }
}
