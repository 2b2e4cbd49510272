/*
 * Lists the user's points exchange records. onCreate sets up a StepLoadListView with a 2dp divider
 * and shows the stored cell phone, or a not-bound message. It then registers ExchangedLoadCallback
 * for step loading and starts an ExchangedLoadTask. exchangedList, adapter and the views have
 * package access, so classes in this package can reach them. Rows carry a record's userId as their
 * view id and this activity as their click listener. onClick searches exchangedList for that id
 * and opens CreditExcDetailActivity with the matching UserDetail, and onDestroy cancels the load
 * task.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <P>Title: 积分兑换列表页</p>
 * 
 * <p>Annotation:兑换记录列表</p>
 * 
 */
public class CreditExchangedListActivity extends Activity implements View.OnClickListener
{
    static String TAG = "[CreditExchangedListActivity]";

    private Button backButton;
    ProgressBarWithText progressBar;
    StepLoadListView listView;
    TextView loadFailView;
	ViewGroup topLayout;
    String phone;
    private TextView phoneView;
    
    CreditExchangedAdapter adapter;
    AsyncTask loadTask;
    /**
     * Starts empty and non-null, so onClick before any load finds no match rather than failing on
     * a null list.
     */
    ArrayList exchangedList = new ArrayList();

    
    /* (non-Javadoc)
     * <p Title: onCreate</p>
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditexchanged);
        topLayout = (ViewGroup)findViewById(R.id.credit_exchangeedHis_top);
        backButton = (Button)findViewById(R.id.credit_exchangeedHis_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.credit_exchangedHis_list_data_overtimepross);
        listView = (StepLoadListView)findViewById(R.id.credit_exchangedHis_list_listview);
		listView.getListView().setDivider(getResources().getDrawable(R.drawable.vote_divide));
		listView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2.0F));
		listView.getListView().setHeaderDividersEnabled(true);
        loadFailView = (TextView)findViewById(R.id.credit_exchangedHis_load_data_fail);
        phoneView = (TextView)findViewById(R.id.cellphone);
        
        //绑定监听器
        backButton.setOnClickListener(new CreditExchangedBackListener(this));
    
        //设置默认手机号码
        InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
        phone = infoPersonalRepository.loadUserInfo().getCellPhone();
        // The literal is on the left, so a null phone does not throw here. A null phone takes the
        // first branch too; only the empty string shows the not-bound message.
        if(!"".equals(phone))
        {
        phoneView.setText(phone);
        }
        else
        {
        	phoneView.setText("您还未绑定个人信息");
        }
        //加载列表
        listView.setStepLoadEvents(new ExchangedLoadCallback(this));
        // The handle is kept so onDestroy can cancel it.
        loadTask = new ExchangedLoadTask(this);
        loadTask.execute();
        
    }


    /* (non-Javadoc)
     * <p Title: onResume</p>
     * @see android.app.Activity#onResume()
     */
    protected void onResume() 
    {
        super.onResume();
        PageTracker.onPageStart("CreditExchangedListActivity");
        PageTracker.onResume(this);
    }


    /* (non-Javadoc)
     * <p Title: onPause</p>
     * @see android.app.Activity#onPause()
     */
    protected void onPause() 
    {
        super.onPause();
        PageTracker.onPageEnd("CreditExchangedListActivity");
        PageTracker.onPause(this);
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
     * <p Title: onClick</p>
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v)
    {
        if(v != null)
        {
            int id = v.getId();
            // Only non-negative ids are treated as record ids. A view with no id reports
            // View.NO_ID, which is -1, and is ignored.
            if(id >= 0)
            {
            Intent i = new Intent(this,CreditExcDetailActivity.class);
                // Linear scan over all records. If several share the id, the last match is the one
                // put in the intent. With no match, the intent starts with no extra.
                for (int j = 0; j < exchangedList.size(); j++) 
    			{
                	if(id == ((UserDetail)exchangedList.get(j)).getUserId())
	    		     {
                		// Cast to Serializable for putExtra, so UserDetail must implement it. The
                		// detail screen reads it back under the same key.
                		i.putExtra("ExchangedId", (Serializable) exchangedList.get(j));
	    		     }
    			}
                startActivity(i);
            }
        }
    }



}
