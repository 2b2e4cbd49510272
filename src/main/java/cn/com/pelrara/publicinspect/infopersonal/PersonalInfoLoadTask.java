/*
 * Loads the current user's details for InfoPersonalDetailActivity. onPreExecute first refreshes
 * activity.userInfo from local preferences. doInBackground then either fetches the user list from
 * the server through UserDao or, when AppConfig.isMapOpened() is true, builds a one-item list from
 * the stored profile. onPostExecute stores the first entry in activity.helper and, in the server
 * case only, writes the fetched values back to preferences.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.home.UserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载用户信息
 */
final class PersonalInfoLoadTask extends AsyncTask
{

    final InfoPersonalDetailActivity activity;

    PersonalInfoLoadTask(final InfoPersonalDetailActivity activity)
    {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] params)
    {
        List userList = null;
        // With no non-empty phone there is nothing to look up. The null result makes onPostExecute
        // return early.
        if (activity.userInfo == null || activity.userInfo.getCellPhone() == null
                || activity.userInfo.getCellPhone().equals(""))
        {
            return null;
        }

        if (!AppConfig.isMapOpened())
        {
            UserDao dao = new UserDao();
            userList = dao.fetchUserList(null, 0, activity.userInfo.getCellPhone());
        }
        else
        {
            //读取本地保存的用户信息
            List localList = new ArrayList();
            cn.com.pelrara.publicinspect.home.UserInfo user = new cn.com.pelrara.publicinspect.home.UserInfo();
            InfoPersonalRepository infoPersonalDAO = new InfoPersonalRepository();
            UserInfo tempUserInfo = infoPersonalDAO.loadUserInfo();
            // loadUserInfo always returns an object, so this branch always runs and the list
            // always holds one user.
            if (tempUserInfo != null)
            {
                user.setUserName(tempUserInfo.getPersonName());//用户姓名	
                user.setCellPhone(tempUserInfo.getCellPhone());//手机号码
                // The home UserInfo's score, rankChange and vote fields carry the district, street
                // and community IDs. onPostExecute reads them back through the same mapping.
                user.setScore(tempUserInfo.getDistrictId());//所属区县
                user.setRankChange(tempUserInfo.getStreetId());//所属街道
                user.setVote(tempUserInfo.getCommunityId());//所属社区
                user.setRank(tempUserInfo.getRank());
                user.setMark(tempUserInfo.getMark());//累计积分
                user.setPoints(tempUserInfo.getCurMark());//当前积分
                localList.add(user);
                userList = localList;
            }
        }
        return userList;
    }

    protected final void onPostExecute(Object object)
    {
        List userList = (List)object;
        // Results are dropped if the activity's loadTask field is null or cancelled, or if no user
        // came back.
        if (activity.loadTask == null || activity.loadTask.isCancelled()
                || (userList == null || userList.size() <= 0))
        {
            return;
        }
        activity.helper = (cn.com.pelrara.publicinspect.home.UserInfo)userList.get(0);
        if (!AppConfig.isMapOpened())
        {//保存个人信息
            // Starts from the stored profile, so fields the server list does not supply, such as
            // the certificate number, card ID and head image path, keep their saved values.
            InfoPersonalRepository repository = new InfoPersonalRepository();
            UserInfo info = repository.loadUserInfo();
            info.setPersonName(activity.helper.getUserName());
            info.setCellPhone(activity.helper.getCellPhone());
            info.setDistrictId(activity.helper.getScore());
            info.setStreetId(activity.helper.getRankChange());
            info.setCommunityId(activity.helper.getVote());
            info.setRank(activity.helper.getRank());
            info.setMark(activity.helper.getMark());
            info.setCurMark(activity.helper.getPoints());
            // The exchanged mark is derived as total mark minus current points. For example, mark
            // 120 and points 45 store 75.
            info.setExcMark(activity.helper.getMark() - activity.helper.getPoints());
            InfoPersonalRepository repository1 = new InfoPersonalRepository();
            repository1.saveUserInfo(info);
        }
    }

    protected final void onPreExecute()
    {
        InfoPersonalRepository infoDAO = new InfoPersonalRepository();
        activity.userInfo = infoDAO.loadUserInfo();
    }
}
