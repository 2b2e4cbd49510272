/*
 * Loads the current user's credit figures and shows them on PersonInfoActivity. onPreExecute reads
 * the stored UserInfo into the activity. doInBackground uses its phone to build a one-item list,
 * either from that local record when the map switch is on or from UserDao.fetchUserList.
 * onPostExecute fills the three credit labels and, outside map mode, writes the fetched values
 * back through InfoPersonalRepository.saveUserInfo.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.home.UserDao;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载个人信息异步任务类
 */
final class LoadPersonInfoTask extends AsyncTask {

	/** 当前页面activity */
	final PersonInfoActivity activity;

	/**
	 * LoadPersonInfoTask的构造函数类
	 * @param activity 当前页面activity
	 */
	LoadPersonInfoTask(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, which depends on activity.userInfo being
		// set here.
		activity.userInfo = new InfoPersonalRepository().loadUserInfo();
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		List userList = null;
		// With no stored user or an empty phone nothing is fetched and null is returned, so
		// onPostExecute leaves the labels unchanged.
		if (activity.userInfo != null && activity.userInfo.getCellPhone() != null
				&& !activity.userInfo.getCellPhone().equals("")) {
			if (AppConfig.isMapOpened()) {
				List list = new ArrayList();
				cn.com.pelrara.publicinspect.home.UserInfo bo = new cn.com.pelrara.publicinspect.home.UserInfo();
				UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
				// If this second local read yields no user, userList stays null.
				if (userInfo != null) {
					bo.setUserName(userInfo.getPersonName());
					bo.setCellPhone(userInfo.getCellPhone());
					bo.setRank(userInfo.getRank());
					bo.setMark(userInfo.getMark());
					bo.setPoints(userInfo.getCurMark());
					list.add(bo);
					userList = list;
				}
			} else {
				userList = new UserDao()
						.fetchUserList(null, 0, activity.userInfo.getCellPhone());
			}
		}
		return userList;
	}

	@Override
	protected final void onPostExecute(final Object obj) {
		List userList = (List) obj;
		// The result is dropped when the activity holds no load task or that task was cancelled.
		if (activity.loadTask == null || activity.loadTask.isCancelled()) {
			return;
		}
		if (userList != null && userList.size() > 0) {
			activity.homeHelper = (cn.com.pelrara.publicinspect.home.UserInfo) userList
					.get(0);
			activity.exchangeCreditText.setText(""
					+ activity.homeHelper.getPoints());
			activity.creditText.setText("" + activity.homeHelper.getMark());
			// The third label is mark minus points, e.g. mark 120 and points 30 show 90; excMark
			// below stores the same difference.
			activity.scoreText.setText(""
					+ (activity.homeHelper.getMark() - activity.homeHelper
					.getPoints()));

			// Only outside map mode are the fetched values copied into the stored record, since in
			// map mode they came from that record.
			if (!(AppConfig.isMapOpened())) {
				UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
				userInfo.setPersonName(activity.homeHelper.getUserName());
				userInfo.setCellPhone(activity.homeHelper.getCellPhone());
				userInfo.setCertificateNo(activity.homeHelper.getCertificateNo());
				userInfo.setMark(activity.homeHelper.getMark());
				userInfo.setCurMark(activity.homeHelper.getPoints());
				userInfo.setExcMark(activity.homeHelper.getMark()
						- activity.homeHelper.getPoints());
				new InfoPersonalRepository().saveUserInfo(userInfo);
			}
		}
	}
}
