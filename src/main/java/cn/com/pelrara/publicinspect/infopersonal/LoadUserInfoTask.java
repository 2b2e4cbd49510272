/*
 * Loads the current user for the personal fragment, then sets the name and the login or switch
 * button. When the map is not open, the list comes from UserDao by the fragment user's cell phone,
 * and its first entry is saved locally through InfoPersonalRepository. When the map is open, the
 * locally saved profile is mapped into a one-element list instead. Results are ignored unless the
 * fragment's refreshTask is set and not cancelled.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.view.View;

import cn.com.pelrara.publicinspect.home.UserDao;
import cn.com.pelrara.publicinspect.home.UserInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

final class LoadUserInfoTask extends AsyncTask<Object, Object, Object> {
	final InfoPersonalFragment fragment;

	LoadUserInfoTask(InfoPersonalFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List<UserInfo> userList = null;
		if (!AppConfig.isMapOpened()) {
			new UserDao();
			userList = UserDao.fetchUserList(null, 0,
					fragment.user.getCellPhone());
		} else {
			// Local fields go into differently named home UserInfo setters: district id into
			// score, street id into rankChange, community id into vote, and current mark into
			// points. onPostExecute uses the same mapping in reverse.
			List<UserInfo> localList = new ArrayList<UserInfo>();
			UserInfo user = new UserInfo();
			InfoPersonalRepository infoPersonalDao = new InfoPersonalRepository();
			cn.com.pelrara.publicinspect.infopersonal.UserInfo userInfo = infoPersonalDao
					.loadUserInfo();
			// With no saved profile, userList stays null and onPostExecute shows "登录".
			if (userInfo != null) {
				user.setUserName(userInfo.getPersonName());
				user.setCellPhone(userInfo.getCellPhone());
				user.setScore(userInfo.getDistrictId());
				user.setRankChange(userInfo.getStreetId());
				user.setVote(userInfo.getCommunityId());
				user.setRank(userInfo.getRank());
				user.setMark(userInfo.getMark());
				user.setPoints(userInfo.getCurMark());
				localList.add(user);
				userList = localList;
			}
		}
		return userList;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<UserInfo> userList = (List<UserInfo>) result;
		if ((fragment.refreshTask == null)
				|| fragment.refreshTask.isCancelled()) {
			return;
		}

		if ((null != userList) && (userList.size() > 0)) {
			// Only the first entry is used; any further entries are ignored.
			fragment.homeState = userList.get(0);
			// Only data loaded from the server is written back; a profile that was read from local
			// storage is not saved again.
			if (!AppConfig.isMapOpened()) {
				cn.com.pelrara.publicinspect.infopersonal.UserInfo userInfo = new cn.com.pelrara.publicinspect.infopersonal.UserInfo();
				userInfo.setPersonName(fragment.homeState.getUserName());
				userInfo.setCellPhone(fragment.homeState.getCellPhone());
				userInfo.setDistrictId(fragment.homeState.getScore());
				userInfo.setStreetId(fragment.homeState.getRankChange());
				userInfo.setCommunityId(fragment.homeState.getVote());
				userInfo.setBankManagerFlag(fragment.homeState.getLevel());
				userInfo.setGegeQunId(fragment.homeState.getCardCount());
				userInfo.setIdentifyStatus(fragment.homeState.getBonus());
				userInfo.setCertificateNo(fragment.homeState.getCertificateNo());
				userInfo.setMark(fragment.homeState.getMark());
				userInfo.setCurMark(fragment.homeState.getPoints());
				// The exchanged mark is derived as total mark minus current points, so a mark of
				// 120 with 80 points stores 40.
				userInfo.setExcMark(fragment.homeState.getMark()
						- fragment.homeState.getPoints());
				userInfo.setHeadImagePath(fragment.homeState.getHeadImg());
				userInfo.setCardId(fragment.homeState.getAddress());
				userInfo.setCellCode(fragment.homeState.getNickname());
				InfoPersonalRepository infoPersonalDao = new InfoPersonalRepository();
				infoPersonalDao.saveUserInfo(userInfo);
			}

			// The button reads "切换" when a user was found and "登录" otherwise.
			fragment.loginButton.setText("切换");
		} else {
			fragment.loginButton.setText("登录");
		}
		fragment.loginButton.setVisibility(View.VISIBLE);
		fragment.rightButton.setVisibility(View.GONE);

		// homeState keeps its previous value when this load found no user.
		fragment.nameText.setText(fragment.homeState.getUserName());
	}
}
