/*
 * Background job that posts SohuShare.text as a one-part multipart status to the same upload
 * endpoint as the picture task, authenticating with the saved Sohu account. It reads owner.text,
 * so it depends on SohuShare.startPost setting that field under the owner's lock before running
 * the job.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

final class SohuPostTextTask implements Runnable {
	final SohuShare owner;

	SohuPostTextTask(SohuShare sohushare) {
		owner = sohushare;
	}

	@Override
	public final void run() {
		String s = owner.text;
		SharedPreferences settings = owner.context.getSharedPreferences(
				"sohu_account_setting", Context.MODE_PRIVATE);
		// Missing values default to empty strings, which are used as the credentials as they are.
		String username = settings.getString("sohu_user_name", "");
		String password = settings.getString("sohu_password", "");
		owner.client.getParams().setAuthenticationPreemptive(true);
		owner.client.getState().setCredentials(
				new AuthScope("api.t.sohu.com", AuthScope.ANY_PORT,
						AuthScope.ANY_REALM),
				new UsernamePasswordCredentials(username, password));
		PostMethod post = new PostMethod("https://api.t.sohu.com/statuses/upload.xml");
		post.setDoAuthentication(true);
		// Encoding, protocol and I/O failures all end the job quietly, and no message is sent to
		// the user.
		try {
			StringPart stringpart = new StringPart("status",
					URLEncoder.encode(s, "UTF-8"));
			Part apart[] = new Part[1];
			apart[0] = stringpart;
			post.setRequestEntity(new MultipartRequestEntity(apart, post.getParams()));
			owner.client.executeMethod(post);
			post.releaseConnection();
		} catch (UnsupportedEncodingException e1) {
			// 编码失败时放弃发送
		} catch (HttpException e2) {
			// 发送失败时直接结束
		} catch (IOException e3) {
			// 发送失败时直接结束
		}
	}
}
