/*
 * Loads the current user's credit figures off the UI thread and shows them on the host activity.
 * onPreExecute reads the stored personal info into host.creditInfo. doInBackground then builds a
 * one-element user list: from UserDao by cell phone, or from the local repository when
 * AppConfig.isMapOpened() is true. onPostExecute writes current, total and exchanged points to
 * three text views. In the UserDao path it also saves the fetched values back to the local
 * repository.
 */
package cn.com.pelrara.publicinspect.home;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户服务信息加载
 * */
final class CensusLoadTask  extends AsyncTask {

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		// Stays null when there is no usable phone number or no stored user, and onPostExecute
		// treats null as nothing to show.
		List userList = null;
		// Depends on onPreExecute having filled host.creditInfo on the UI thread before this
		// background step runs.
		if (host.creditInfo != null
				&& host.creditInfo.getCellPhone() != null
				&& !host.creditInfo.getCellPhone().equals("") // 手机号不能为空
		) {
			if (!AppConfig.isMapOpened()) {
				new UserDao();
				userList = UserDao.fetchUserList(null, 0,
						host.creditInfo.getCellPhone());
			}
			else {
				List list = new ArrayList();
				UserInfo helper;
				helper = new UserInfo();
				InfoPersonalRepository iRepository = new InfoPersonalRepository();
				// 从数据库加载用户信息
				cn.com.pelrara.publicinspect.infopersonal.UserInfo user = iRepository.loadUserInfo();
				if (user != null) {
					helper.setUserName(user.getPersonName());
					helper.setCellPhone(user.getCellPhone());
					helper.setRank(user.getRank());
					helper.setMark(user.getMark());
					// Points carries the current mark, and onPostExecute later uses Mark minus
					// Points as the exchanged amount.
					helper.setPoints(user.getCurMark());

					list.add(helper);
					userList = list;
				}
			}
		}

		return userList;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List userList = (List) result;

		// Skips the update when the host holds no loadTask or it was cancelled, so a result from a
		// dropped task never reaches the views.
		if (!(host.loadTask == null || host.loadTask.isCancelled())
				&& userList != null && userList.size() > 0) {
			host.helper = (UserInfo) userList.get(0);
			host.curCreditText.setText(host.helper.getPoints() + "");
			host.sumCreditText.setText(host.helper.getMark() + "");
			// Exchanged is total minus current: a mark of 120 with 80 points shows 40.
			host.exchangedCreditText.setText(host.helper.getMark() - host.helper.getPoints() +"");
			if (!AppConfig.isMapOpened()) {
				// 向数据库中添加用户信息
				cn.com.pelrara.publicinspect.infopersonal.UserInfo user = new InfoPersonalRepository().loadUserInfo();
				user.setPersonName(host.helper.getUserName());
				user.setCellPhone(host.helper.getCellPhone());
				user.setRank(host.helper.getRank());
				user.setMark(host.helper.getMark());
				user.setCurMark(host.helper.getPoints());
				user.setExcMark(host.helper.getMark() - host.helper.getPoints());

				new InfoPersonalRepository().saveUserInfo(user);
			}
		}

	}

	@Override
	protected final void onPreExecute() {
		host.creditInfo = new InfoPersonalRepository().loadUserInfo();
	}

	CensusLoadTask(CreditCensusActivity creditcensusactivity) 
	{
		host = creditcensusactivity;
	}

	final CreditCensusActivity host;

}
