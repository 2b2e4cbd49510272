// Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK (API 23) for the
// org.apache.http.legacy platform library that no registry serves: an Apache HttpClient (4.5)
// with the user agent set, closed through close().
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {

	private AndroidHttpClient(String userAgent) {
		super();
		if (userAgent != null) {
			getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
