/*
 * Passes WebView load progress to the owning activity's title-bar progress bar, multiplying the
 * 0–100 value into the window's 0–10000 range, e.g. 45 becomes 4500.
 */
package cn.com.pelrara.publicinspect.help;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpWebChromeClient extends WebChromeClient
{
    final HelpActivity activity;

    HelpWebChromeClient(HelpActivity activity)
    {
        this.activity = activity;
    }

    /**
     * WebView加载进度变化时回调, 用于实现项目中类似firfox等浏览器显示的进度条
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        activity.setProgress(newProgress * 100);
    }
}
