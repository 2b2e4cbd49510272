/*
 * Shows the help pages that ship with the app in a WebView. On first use the help entry file is
 * missing, so a zip is copied from the app assets to the app root path, unpacked into a "help/"
 * folder there, and the zip is deleted. The entry file is then loaded as a file URL. If it still
 * does not exist, a message box appears and its button finishes the activity. The two client
 * objects keep link loading inside the view and feed the title-bar progress bar, and the back key
 * steps through page history before the activity closes.
 */
package cn.com.pelrara.publicinspect.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ZipUtil;

import java.io.File;

public class HelpActivity extends Activity
{

    /**
     * Created from the layout in onCreate; onKeyDown uses it again to read the history and step
     * back.
     */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // 标题
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            // Window features have to be requested before setContentView below, or Android throws;
            // the progress values shown later come from HelpWebChromeClient.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
            setProgressBarVisibility(true);
            setProgressBarIndeterminateVisibility(true);

            setContentView(R.layout.help);
            LogUtil.logDebug("[HelpActivity]", "Create HelpActivity");

            this.webView = (WebView) this.findViewById(R.id.help_wvContent);
            // Both clients hold this activity, so link loads stay in this view and load progress
            // reaches this window's title bar.
            webView.setWebViewClient(new HelpWebViewClient(this));
            webView.setWebChromeClient(new HelpWebChromeClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setNeedInitialFocus(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // The presence of this file decides whether the help bundle must first be unpacked
            // from the assets.
            String helpFilePath = AppPath.FILE_HELP.toString();
            File file = new File(helpFilePath);
            if (!file.exists())
            {
                try
                {
                    // copyAsset's boolean result gates the unzip; on false nothing is unpacked,
                    // and the existence check further down decides what the user sees.
                    boolean bref = FileUtil.copyAsset(getAssets(), "help.zip", AppPath.ROOT_PATH + "help.zip");
                    if (bref)
                    {
                        // 解压
                        ZipUtil.unzip(AppPath.ROOT_PATH + "help.zip", AppPath.ROOT_PATH.toString() + "help/", null, null);
                        // Once unpacked, the copied zip is removed so only the extracted folder
                        // stays on disk.
                        new File(AppPath.ROOT_PATH + "help.zip").delete();
                    }
                }
                catch (Exception ex)
                {
                    // A failed copy or unzip is only logged here; the second existence check turns
                    // it into the message box for the user.
                    LogUtil.logErrorWithException("[HelpActivity]", "系统帮助加载失败. strFile=" + helpFilePath, ex);
                }
            }

            // Checked again because the copy-and-unzip step above may have just created the file.
            file = new File(helpFilePath);
            if (file.exists())
            {
                String filePath = "file://" + helpFilePath;
                webView.loadUrl(filePath);
            }
            else
            {
                // The listener finishes this activity once the dialog button is pressed.
                MessageBox.showWithListener(this, "加载系统帮助失败, 可退出并重新登录示例应用后再次尝试.", new HelpExitClickListener(this));
            }
        }
        catch (Exception ex)
        {
            // Any other setup failure is logged and the activity stays open.
            LogUtil.logErrorWithException("[HelpActivity]", "加载系统帮助失败: " + ex.getMessage(), ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Set to true only when the back key was used to step back in the page history.
        boolean bRef = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.logDebug("[HelpActivity]", "Deal with BACK message");
                WebBackForwardList history = webView.copyBackForwardList();
                // Steps back only when the current index is neither 0 nor 1. For example, at index
                // 2 the view moves to index 1, but at index 1 the key falls through to the default
                // handling instead of returning to entry 0.
                if ((history != null) && (history.getCurrentIndex() != 1) && (history.getCurrentIndex() != 0) && (history.getSize() != 0))
                {
                    webView.goBack();
                    bRef = true;
                }
                break;
        }
        if (!bRef)
        {
            // Every other key, and a back press that made no history step, goes to the default
            // Activity handling.
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            return true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Start and end page tracking are paired with onPause.
        PageTracker.onPageStart("HelpActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd("HelpActivity");
        PageTracker.onPause(this);
    }
}
