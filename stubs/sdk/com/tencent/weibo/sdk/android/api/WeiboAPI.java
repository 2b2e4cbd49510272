// Stand-in for the Tencent weibo SDK's WeiboAPI: posts are not sent anywhere but recorded in posts
// (text, and the picture when there is one); the callback gets a ModelResult, or null when the user
// declines (static switch userAccepts, set by a test).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class WeiboAPI {
	/** true: the post goes through; false: it is refused */
	public static boolean userAccepts = true;
	/** posts made, in order */
	public static final List<Post> posts = new ArrayList<Post>();

	public static final class Post {
		public String accessToken;
		public String content;
		public Bitmap pic;
		public double longitude;
		public double latitude;
	}

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int requestFormat) {
		post(content, null, longitude, latitude, callback);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int requestFormat) {
		post(content, pic, longitude, latitude, callback);
	}

	private void post(String content, Bitmap pic, double longitude, double latitude, HttpCallback callback) {
		Post p = new Post();
		p.accessToken = account.getAccessToken();
		p.content = content;
		p.pic = pic;
		p.longitude = longitude;
		p.latitude = latitude;
		posts.add(p);
		if (callback != null) {
			callback.onResult(userAccepts ? new ModelResult(true) : null);
		}
	}
}
