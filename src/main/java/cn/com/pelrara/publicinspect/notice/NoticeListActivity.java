/*
 * Shows the notice list screen. onCreate binds the list and progress bar and sets the header title
 * from the "title" intent extra, with a back button that finishes the activity. It then shows the
 * progress bar and schedules LoadNoticesTask one second later on the list view's queue. Row taps
 * go to NoticeItemClickListener, which reads the package-private notices field by position.
 */
package cn.com.pelrara.publicinspect.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.util.List;

/**
 * 公告公示列表
 *
 */
public class NoticeListActivity extends BaseActivity implements
        View.OnClickListener  {
    /**
     * 信息页面
     */
    ListView noticeList;
    /**
     * 进度条
     */
    ProgressBarWithText progressBar;
    /**
     * 当前页号
     */
    int pageNo = 0;
    /**
     * 每页的记录条数
     */
    int pageSize = 0;
    /**
     * 日志标识
     */
    private static String TAG = "[NoticeListActivity]";
    /**
     * Package-private so NoticeItemClickListener can index into it; it must hold Notice objects in
     * the same order as the rows shown.
     */
    List notices;
    private String title = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        noticeList = (ListView) this.findViewById(R.id.lv_notice);
        progressBar = (ProgressBarWithText) findViewById(R.id.news_data_overtimepross);

        title = getIntent().getStringExtra("title");
        buildTitle(title, true, "");

        progressBar.setVisibility(View.VISIBLE);
        // postDelayed runs the task on the UI thread after 1000 ms, once the layout is set and the
        // progress bar is visible.
        noticeList.postDelayed(new LoadNoticesTask(this), 1000);

        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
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
     * showback true makes the back button visible and wires it to finish this activity; false
     * removes the button from the layout with GONE.
     */
    public void buildTitle(String title, boolean showback, String personDate) {
        TextView mainTitle = (TextView) findViewById(R.id.config_title);
        Button backButton = (Button) findViewById(R.id.config_back);
        mainTitle.setText(title);
        if (showback) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new NoticeListBackListener(this));
        } else {
            backButton.setVisibility(View.GONE);
        }
    }


}
