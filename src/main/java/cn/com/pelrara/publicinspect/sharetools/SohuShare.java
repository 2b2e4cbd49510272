/*
 * Posts to Sohu microblog on a new thread for each share, using HTTP with credentials that
 * SohuAuthActivity saved in preferences. The share methods store the text and picture path in
 * public fields and run the matching task while holding this object's lock, so overlapping shares
 * run one after another. The tasks report back through the handler, which shows toasts on the
 * thread that built this object.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import org.apache.commons.httpclient.HttpClient;

/**
 * 搜狐微博分享
 * 
 */
public final class SohuShare implements ShareProvider {
	public Context context = null;

	public HttpClient client = null;

	/**
	 * 文本内容
	 */
	public String text = null;

	/**
	 * 图片路径
	 */
	public String imagePath = null;

	/**
	 * 前缀
	 */
	public String prefix = "";

	/**
	 * 后缀
	 */
	public String suffix = "";

	/**
	 * 忙
	 */
	public Boolean busy = false;

	/**
	 * The handler binds to the looper of the thread that constructs SohuShare, so that thread
	 * needs a looper, and the toasts appear on it.
	 */
	Handler handler = new ToastHandler(this);

	public SohuShare(Context context) {
		this.context = context;
		this.client = new HttpClient();
	}

	@Override
	public final Boolean shareText(String text, String description,
			String title) {
		// The three strings are joined with no separator, so text a, description b and title c
		// post abc; true is returned before the post is even attempted.
		startPost(postTextTask, text + description + title, null);
		return true;
	}

	@Override
	public final Boolean shareImage(String filename, String description,
			String title) {
		startPost(this.postPicTask, description + title, filename);
		return true;
	}

	private void startPost(final Runnable task, final String postText,
			final String postImage) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (SohuShare.this) {
					SohuShare.this.text = postText;
					// A null image path keeps the previous value, which the text task does not
					// read.
					if (postImage != null) {
						SohuShare.this.imagePath = postImage;
					}
					task.run();
				}
			}
		}).start();
	}

	@Override
	public final Boolean login() {
		Intent intent = new Intent(context, SohuAuthActivity.class);
		context.startActivity(intent);
		return true;
	}

	@Override
	public final Boolean isLoggedIn() {
		SharedPreferences settings = context.getSharedPreferences(
				"sohu_account_setting", Context.MODE_PRIVATE);
		String username = settings.getString("sohu_user_name", "");
		String password = settings.getString("sohu_password", "");

		// Returns true when either the name or the password is non-empty.
		return !(username.equals("") && password.equals(""));
	}

	public Runnable postTextTask = new SohuPostTextTask(this);

	public Runnable postPicTask = new SohuPostPicTask(this);

	final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
