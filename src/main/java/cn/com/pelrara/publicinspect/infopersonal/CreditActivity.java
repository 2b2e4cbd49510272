/*
 * Shows the points-for-phone-credit screen. onCreate inflates the layout, wires the back button,
 * and asks InfoPersonalRepository.loadUserInfo for the user record to fill points, phone and
 * pending points. It then starts a CreditLoadTask that is given this activity. onDestroy cancels
 * that task and any exchange task held in task, then dismisses the shared progress dialog.
 * onResume and onPause report the page start and end to PageTracker.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

/**
 * <P>Title: 积分话费产品</p>
 *
 */
public class CreditActivity extends Activity
{
    private Button backButton;
    private TextView titleView;
    private LinearLayout baoliaoPointsLayout;
    private LinearLayout qiandaoPointsLayout;
    private LinearLayout zhucePointsLayout;
    /**
     * Package access, unlike the private views above. CreditLoadTask and ExchangePointsTask are
     * not imported, so they sit in this package and can reach fields like this one.
     */
    TextView pointsView;
    private View.OnClickListener backClickListener;
    private AsyncTask loadTask;
    ExchangePointsTask task;
    ProgressDialog progressDialog;

    /**
     * Stays 0 when loadUserInfo returns null, and the points label then keeps its layout text.
     */
    int points = 0;
    int pendingPoints = 0;
    private String userPhone = "";
    /**
     * Marker text meaning "no such activity". CreditHuaFeiActivity keeps the same literal and
     * compares slot text against it.
     */
    private static  String   NO_ACTIVITY_TEXT = "无此活动";
    private CreditRule defaultItem = new CreditRule();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit);
        backButton = (Button)findViewById(R.id.credit_backButton);
        titleView = (TextView)findViewById(R.id.credit_huafei_content_title);
        pointsView = (TextView)findViewById(R.id.credit_huafei_content_title_mark);
        baoliaoPointsLayout = (LinearLayout)findViewById(R.id.baoliao_points);
        qiandaoPointsLayout = (LinearLayout)findViewById(R.id.qiandao_points);
        zhucePointsLayout= (LinearLayout)findViewById(R.id.zhuce_points);
        // Built once and reused for every operation on this screen. onDestroy dismisses it and
        // clears the reference.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍后...");
        progressDialog.setMessage("正在处理中,请稍后...");
        //绑定监听器
        backClickListener = new View.OnClickListener()
        {
            // Only backButton is given this listener, so only credit_backButton acts here and any
            // other id falls through to default.
            public void onClick(View v)
            {
                int id = v.getId();
                switch (id)
                {
                    case R.id.credit_backButton: // 返回
                        CreditActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };
        backButton.setOnClickListener(backClickListener);
        // 设置title
        titleView.setText("支持全国移动、联通、电信话费充值");
        //初始化积分面板
        InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
        UserInfo userInfo = infoPersonalRepository.loadUserInfo();
        // loadUserInfo may return null. In that case points, pendingPoints and userPhone keep
        // their initial 0, 0 and empty string.
        if (userInfo != null)
        {
            points = userInfo.getCurMark();
            userPhone = userInfo.getCellPhone();
            pendingPoints = userInfo.getExcMark();
            pointsView.setText("当前可用积分:" + points);
        }
        //activity初始化加载的积分和积分活动任务
        loadTask = new CreditLoadTask(this);
        // execute runs the task's background work off the UI thread. The handle is kept so
        // onDestroy can cancel it.
        loadTask.execute();
    }

    /* (non-Javadoc)
      * <p Title: onDestroy</p>
      * @see android.app.Activity#onDestroy()
      */
    protected void onDestroy()
    {
        // Cancels with interruption allowed, before super.onDestroy, so a running task stops
        // working for a finished screen. A task that is already cancelled is left alone and its
        // handle is kept.
        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (task != null && !task.isCancelled())
        {
            task.cancel(true);
            task = null;
        }
        // Dismissed before the activity goes away so the dialog window is not left attached to a
        // destroyed activity.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /* (non-Javadoc)
      * <p Title: onResume</p>
      * @see android.app.Activity#onResume()
      */
    protected void onResume()
    {
        super.onResume();
        // The page name literal here matches the one passed to onPageEnd in onPause.
        PageTracker.onPageStart("CreditActivity");
        PageTracker.onResume(this);
    }

    /* (non-Javadoc)
      * <p Title: onPause</p>
      * @see android.app.Activity#onPause()
      */
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd("CreditActivity");
        PageTracker.onPause(this);
    }


}
