/*
 * Shows a web page guide and, once it finishes loading, swaps the progress overlay for the report
 * entry. Tapping that entry opens ReportActivity with item 1, page type 1 and the homeType1 title;
 * the back button simply finishes the activity.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ReportLabels;

public class ReportGuideActivity extends Activity {

    private ImageButton ib_report;
    private WebView web_expose_guide;
    private RelativeLayout rl_pb;
    private RelativeLayout rl_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_guide);

        Button backButton = (Button) this.findViewById(R.id.report_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        web_expose_guide = (WebView) this.findViewById(R.id.web_expose_guide);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        // rl_report is only assigned below, which works because onPageFinished fires
        // asynchronously after onCreate has returned.
        ShowExposeGuide();

        rl_report = (RelativeLayout) this.findViewById(R.id.rl_report);
        ib_report = (ImageButton) this.findViewById(R.id.ib_report);
        ib_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReportGuideActivity.this, ReportActivity.class);
                // ReportActivity reads these extras to choose the report category and screen
                // layout.
                intent.putExtra("item", 1);
                intent.putExtra("pageType", 1);
                intent.putExtra("title", ReportLabels.homeType1);
                ReportGuideActivity.this.startActivity(intent);
            }
        });
    }


    private void ShowExposeGuide() {
        String url = "http://203.0.113.10/expose_guide.html";
        // JavaScript is enabled so scripts on the guide page can run.
        web_expose_guide.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        web_expose_guide.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE hides the overlay but keeps its layout space.
                rl_pb.setVisibility(View.INVISIBLE);
                rl_report.setVisibility(View.VISIBLE);
            }
        });
        web_expose_guide.loadUrl(url);
    }
}
