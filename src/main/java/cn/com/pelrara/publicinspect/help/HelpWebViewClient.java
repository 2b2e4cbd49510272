/*
 * Keeps all navigation inside the help WebView: each requested URL is loaded by the same view and
 * reported as handled, so no outside browser is picked.
 */
package cn.com.pelrara.publicinspect.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 是否让URL在APP的WebView中加载, true表示在APP中打开网页; false则告知系统选择浏览器打开
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }

}
