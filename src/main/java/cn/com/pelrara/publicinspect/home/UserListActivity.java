package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ranked user list and a line with the current user's own rank and points.
 */
public class UserListActivity extends Activity {
	static String TAG = "[UserListActivity]";
	protected boolean loading = false;
	protected boolean refreshing = false;
	ArrayList items = null;
	UserListAdapter adapter = null;
	private InfoPersonalRepository userInfoManager = new InfoPersonalRepository();
	private UserInfo userInfo = new UserInfo();
	private static UserListActivity instance = null;
	ProgressBarWithText markProgress;
	ProgressBarWithText listProgress;
	protected StepLoadListView userListView;
	TextView markPrompt;
	TextView listPrompt;

	/**
	 * Returns the running screen, stored by onCreate. When none runs, builds one with new; such an
	 * instance has not gone through onCreate, so its view fields are null.
	 */
	public static UserListActivity getInstance() {
		if (instance == null) {
			instance = new UserListActivity();
		}
		return instance;
	}

	private String userPhone;

	public static List userList = new ArrayList();

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		instance = this;
		setContentView(R.layout.user_list);
		userListView = ((StepLoadListView) findViewById(R.id.user_list_listview));
		markProgress = ((ProgressBarWithText) findViewById(R.id.user_mark_pross));
		markPrompt = ((TextView) findViewById(R.id.user_mark_prompt));
		listProgress = ((ProgressBarWithText) findViewById(R.id.user_list_pross));
		listPrompt = ((TextView) findViewById(R.id.user_list_prompt));
		// "mark desc" is passed as the sort order to the list loader and to PersonalScoreTask.
		startDownloadUserTask("mark desc");
		((Button) findViewById(R.id.user_list_btnBack))
				.setOnClickListener(new UserListBackListener(this));
	}

	@Override
	protected void onDestroy() {
		// The static reference must not keep the destroyed screen alive.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public void startDownloadUserTask(String paramString) {
		UserListLoader localUserListLoader = new UserListLoader(this,
				paramString);
		localUserListLoader.load();
		// This is reloaded on every call. When it returns null, userPhone keeps whatever it held
		// before.
		this.userInfo = this.userInfoManager.loadUserInfo();
		if (this.userInfo != null)
			this.userPhone = this.userInfo.getCellPhone();
		// Without a bound phone number, no score request is made and the user is asked to set
		// personal info.
		if ((this.userPhone != null) && (!this.userPhone.equals(""))) {
			// When the map is opened and user info is loaded, rank and points come from the locally
			// loaded user info. Otherwise PersonalScoreTask fetches them by phone.
			if (AppConfig.isMapOpened() && this.userInfo != null) {
				this.markProgress.setVisibility(View.GONE);
				this.markPrompt.setText("您排在第"
						+ this.userInfo.getRank() + "名,拥有积分"
						+ this.userInfo.getMark() + "分。");
			} else {
				PersonalScoreTask localPersonalScoreTask = new PersonalScoreTask(
						this, paramString, this.userPhone);
				localPersonalScoreTask.execute();
			}
		} else {
			this.markProgress.setVisibility(View.GONE);
			this.markPrompt.setText("您还未绑定个人信息，\n请在个人信息中进行设置。");
		}
	}
}
