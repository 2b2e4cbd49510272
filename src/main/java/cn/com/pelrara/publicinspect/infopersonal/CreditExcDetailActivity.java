/*
 * Shows a single exchange record. onCreate binds the views, takes a UserDetail passed under the
 * extra key ExchangedId (or keeps an empty UserDetail), and copies its getters into six text
 * views. The back button is handled by CreditExcDetailBackListener, and onResume and onPause
 * report the page to PageTracker.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

/**
 * <P>Title: 积分兑换明细Activity</p>
 * 
 * <p>Annotation:显示积分兑换明细</p>
 * 
 */
public class CreditExcDetailActivity extends Activity
{
    private Button backButton;
    private ProgressBarWithText progressBar;
    private TextView loadFailView;
    private TextView  resultView,telView,countView,timeView,stateView,changeView;
    /**
     * Default instance used when the intent has no ExchangedId entry, so the setText calls below
     * still have an object to read.
     */
    private UserDetail detail = new UserDetail();

	
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_detail_activity);
        
		backButton = (Button)findViewById(R.id.credit_exchangeeddetail_backButton);
		progressBar = (ProgressBarWithText)findViewById(R.id.credit_exchangeeddetail_list_data_overtimepross);
		loadFailView = (TextView)findViewById(R.id.credit_exchangeeddetail_load_data_fail);
		resultView = (TextView)findViewById(R.id.credit_exchangeeddetai_result);
		telView = (TextView)findViewById(R.id.credit_exchangeeddetai_telphone);
		countView = (TextView)findViewById(R.id.credit_exchangeeddetai_credit_count_right);
		timeView = (TextView)findViewById(R.id.credit_exchangeeddetai_credit_time_right);
		stateView = (TextView)findViewById(R.id.credit_exchangeeddetai_credit_state_right);
		changeView = (TextView)findViewById(R.id.credit_exchangeeddetai_credit_change_right);

        // 左上角返回按钮的监听事件
		backButton.setOnClickListener(new CreditExcDetailBackListener(this));
		
		// Reads back the record under the same key that CreditExchangedListActivity.onClick uses
		// when it finds a record with the clicked id.
		if(getIntent().getExtras().containsKey("ExchangedId"))
   			detail = (UserDetail) getIntent().getExtras().getSerializable("ExchangedId");
		

		
		// Values are placed by getter, not by view name. The result line concatenates score, id
		// card and phone, and countView turns getLevel into text through + "".
		resultView.setText(detail.getScore()+detail.getIdCard()+detail.getPhone());
		telView.setText(detail.getName());
		countView.setText(detail.getLevel()+"");
		timeView.setText(detail.getEmail());
		stateView.setText(detail.getAddress());
		changeView.setText(detail.getEmail());
		
 
    }

  
    /* (non-Javadoc)
     * <p Title: onResume</p>
     * @see android.app.Activity#onResume()
     */
	protected void onResume() 
	{
		super.onResume();
        PageTracker.onPageStart("CreditExcDetailActivity");
        PageTracker.onResume(this);
	}


    /* (non-Javadoc)
     * <p Title: onPause</p>
     * @see android.app.Activity#onPause()
     */
	protected void onPause() 
	{
		super.onPause();
        PageTracker.onPageEnd("CreditExcDetailActivity");
        PageTracker.onPause(this);
	}

  

}
