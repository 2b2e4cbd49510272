/*
 * Shows the points history list. onCreate sets up a StepLoadListView with a divider, wires the
 * back button through CreditHisBackListener, and reads the cell phone through
 * InfoPersonalRepository. It then attaches HistoryLoadCallback and starts a HistoryLoadTask. The
 * list data, adapter, phone and views have package access, so classes in this package can reach
 * them. onDestroy cancels the load task, and onResume and onPause report the page to PageTracker.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;

/**
 * <P>Title: 积分花费列表页</p>
 * 
 * <p>Annotation:花费列表</p>
 * 
 */
public class CreditHisListActivity extends Activity
{
    static String TAG = "[CreditHisListActivity]";

    private Button backButton;
    ProgressBarWithText progressBar;
    StepLoadListView listView;
    TextView loadFailView;
	ViewGroup topLayout;
    /**
     * Filled from the user record in onCreate. This class only stores it and does not display it.
     */
    String phone;
  
    
    CreditHisAdapter adapter;
    AsyncTask loadTask;
    /**
     * Starts empty and non-null, so code that reads it before the first load sees zero records.
     */
    ArrayList historyList = new ArrayList();

    
    /* (non-Javadoc)
     * <p Title: onCreate</p>
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credithistory);
        topLayout = (ViewGroup)findViewById(R.id.creditHis_top);
        backButton = (Button)findViewById(R.id.creditHis_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.creditHis_list_data_overtimepross);
        listView = (StepLoadListView)findViewById(R.id.creditHis_list_listview);
		listView.getListView().setDivider(getResources().getDrawable(R.drawable.vote_divide));
		listView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2.0F));
		listView.getListView().setHeaderDividersEnabled(true);
        loadFailView = (TextView)findViewById(R.id.creditHis_load_data_fail);
       	
        //绑定监听器
        backButton.setOnClickListener(new CreditHisBackListener(this));
    
        //读取手机号码
        InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
        // Read before the task is created and started, so the phone is already set when execute is
        // called.
        phone = infoPersonalRepository.loadUserInfo().getCellPhone();
        //加载列表
        listView.setStepLoadEvents(new HistoryLoadCallback(this));
        // The handle is kept so onDestroy can cancel it.
        loadTask = new HistoryLoadTask(this);
        loadTask.execute();
        
    }

  
    /* (non-Javadoc)
     * <p Title: onDestroy</p>
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() 
    {
        // Cancels with interruption allowed. The handle is cleared only when this call does the
        // cancelling.
        if(loadTask != null)
        {
            if(!loadTask.isCancelled())
            {
                loadTask.cancel(true);
                loadTask = null;
            }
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
        // The page name literal here matches the one in onPause.
        PageTracker.onPageStart("CreditHisListActivity");
        PageTracker.onResume(this);
    }


    /* (non-Javadoc)
     * <p Title: onPause</p>
     * @see android.app.Activity#onPause()
     */
    protected void onPause() 
    {
        super.onPause();
        PageTracker.onPageEnd("CreditHisListActivity");
        PageTracker.onPause(this);
    }
    
 
   



}
