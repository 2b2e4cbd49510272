/*
 * Background job that uploads SohuShare.text and the picture at SohuShare.imagePath as one
 * multipart POST, signed with the account that SohuAuthActivity saved. It reads those fields from
 * the owner, so it relies on SohuShare.startPost having set them while holding the owner's lock.
 * Every message for the user goes through the owner's handler, because the job runs off the thread
 * that owns that handler.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

final class SohuPostPicTask implements Runnable {
	final SohuShare owner;

	SohuPostPicTask(SohuShare sohushare) {
		owner = sohushare;
	}

	@Override
	public final void run() {
		SharedPreferences settings = owner.context.getSharedPreferences(
				"sohu_account_setting", Context.MODE_PRIVATE);
		String username = settings.getString("sohu_user_name", "");
		String password = settings.getString("sohu_password", "");
		// The upload is skipped only when both name and password are empty; one non-empty value is
		// enough to go on.
		if (username.equals("") && password.equals("")) {
			Message localMessage = new Message();
			Bundle localBundle = new Bundle();
			localBundle.putString("MSG", "你还没有设置默认搜狐微博账号，请先设置微博账号");
			localMessage.setData(localBundle);
			owner.handler.sendMessage(localMessage);
			return;
		}
		String s = owner.text;

		// Preemptive authentication sends the credentials with the first request instead of
		// waiting for a challenge; they are scoped to api.t.sohu.com on any port and realm.
		owner.client.getParams().setAuthenticationPreemptive(true);
		owner.client.getState().setCredentials(
				new AuthScope("api.t.sohu.com", AuthScope.ANY_PORT,
						AuthScope.ANY_REALM),
				new UsernamePasswordCredentials(username, password));
		PostMethod post = new PostMethod(
				"https://api.t.sohu.com/statuses/upload.xml");
		post.setDoAuthentication(true);
		// 创建statusstr
		try {
			// The status is URL-encoded as UTF-8 before going into the part, so a space, for
			// example, is sent as a plus sign.
			StringPart statusstr = new StringPart("status",
					URLEncoder.encode(s, "UTF-8"));

			// 创建file
			File filePath = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// imagePath is taken as relative to the external storage root; for example,
				// pics/a.png resolves to pics/a.png under that root.
				filePath = new File(Environment.getExternalStorageDirectory(),
						owner.imagePath);
			} else {
				sendToast("发送失败");
				return;
			}

			FilePart picstr;
			try {
				picstr = new FilePart("pic", filePath.getName(), 
						filePath, "application/octet-stream", "UTF-8");
			} catch (FileNotFoundException e1) {
				sendToast("发送失败");
				return;
			}
			picstr.setTransferEncoding("binary");

			// 创建MultipartRequestEntity
			Part apart[] = new Part[2];
			apart[0] = statusstr;
			apart[1] = picstr;
			post.setRequestEntity(new MultipartRequestEntity(apart, post.getParams()));
			try {
				owner.client.executeMethod(post);
			} catch (HttpException e1) {
				sendToast("发送失败");
				return;
			} catch (IOException e1) {
				sendToast("发送失败");
				return;
			}
			post.releaseConnection();
		} catch (UnsupportedEncodingException e1) {
			// 编码失败时放弃发送
		}

	}

	// 本任务运行在后台线程，提示信息交给主线程的handler显示
	private void sendToast(String msg) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("MSG", msg);
		message.setData(bundle);
		owner.handler.sendMessage(message);
	}
}
