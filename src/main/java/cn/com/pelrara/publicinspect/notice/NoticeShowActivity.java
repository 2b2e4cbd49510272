/*
 * Shows one notice in detail. onCreate reads the Notice passed under the "notice" extra, fills the
 * title, time and author text views, and renders the notice's HTML content in a WebView. The
 * header always gets the same fixed title and a back button wired to NoticeShowBackListener.
 */
package cn.com.pelrara.publicinspect.notice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

public class NoticeShowActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "[NoticeShowActivity]";

    private WebView webView;

    private TextView titleView;

    private TextView timeView;

    private TextView authorView;

    private Notice notice;

    private String title = "";

    private ProgressBarWithText progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_show);

        webView = (WebView) findViewById(R.id.web_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        authorView = (TextView) findViewById(R.id.tv_author);

        progressBar = (ProgressBarWithText) findViewById(R.id.pross);
        notice = (Notice) this.getIntent().getSerializableExtra("notice");
        // With no extra, the text views and the WebView stay empty, but the header is still built
        // below.
        if (notice != null) {
            titleView.setText(notice.getTitle());
            timeView.setText(notice.getTime());
            authorView.setText(notice.getAuthor());
            // Sets the fallback encoding the WebView uses for content that declares none.
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // The HTML is passed as plain text, not base64 or URL-encoded. The encoding argument
            // tells the WebView how to read it.
            webView.loadDataWithBaseURL(null, notice.getContent(), "text/html", "UTF-8", null);
        }

        // The header text is fixed here and does not use any title from the intent.
        title = "城管公告";
        buildTitle(title, true, "");
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same header pattern as NoticeListActivity: showback true shows the back button and hooks it
     * to NoticeShowBackListener, and false hides it with GONE.
     */
    public void buildTitle(String title, boolean showback, String personDate) {
        TextView mainTitle = (TextView) findViewById(R.id.config_title);
        Button backButton = (Button) findViewById(R.id.config_back);
        mainTitle.setText(title);
        if (showback) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new NoticeShowBackListener(this));
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates every key unchanged to the base class.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        return super.onKeyDown(KeyCode, event);
    }

}
