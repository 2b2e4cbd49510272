package cn.com.pelrara.publicinspect.wzsuggest;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrara.publicinspect.R;

/**
 * 网页方式的建议（建议类型2）：页面在webview中浏览，WZSuggestActivity的返回键先在其中后退
 */
public class SuggestWebFragment extends BaseSuggestFragment
{
	public WebView webview;

	@Override
	public int getResourseId()
	{
		return R.layout.wz_suggest_web;
	}

	@Override
	public void initView()
	{
		webview = (WebView) mViewGroup.findViewById(R.id.webview);
		// Links open in this view, so that going back steps through its pages.
		webview.setWebViewClient(new WebViewClient());
	}
}
