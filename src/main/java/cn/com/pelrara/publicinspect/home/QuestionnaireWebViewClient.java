package cn.com.pelrara.publicinspect.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the questionnaire page in QuestionnaireWebActivity's WebView instead of
 * handing it to the system browser.
 */
final class QuestionnaireWebViewClient extends WebViewClient {
	final QuestionnaireWebActivity activity;

	QuestionnaireWebViewClient(QuestionnaireWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
