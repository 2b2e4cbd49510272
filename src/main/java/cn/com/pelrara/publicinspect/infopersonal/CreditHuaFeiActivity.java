/*
 * Lets the user spend points on one of six phone-credit recharge slots. Each slot is a
 * RelativeLayout with top, center and bottom TextViews, held in parallel arrays indexed 0 to 5.
 * items holds the CreditRule for each slot. onCreate binds the views, fills points and phone from
 * the user record, binds listeners, then starts HuaFeiLoadTask. A tap on a slot checks that its
 * rule exists, that points cover the rule's score, and that the center text is not the no-activity
 * marker. If all three hold, it asks for confirmation and hands the slot index to
 * ExchangeConfirmListener; otherwise it shows a toast for the first failing reason. onDestroy
 * cancels the load and purchase tasks and dismisses the progress dialog.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

/**
 * <P>Title: 积分兑换线上商品</p>
 * 
 */
public class CreditHuaFeiActivity extends Activity
{
    private Button backButton;
    private TextView titleView;
    TextView pointsView;
    private View.OnClickListener clickListener;
    /**
     * Package access; HuaFeiLoadTask and ExchangeTask are not imported, so they sit in this
     * package and can reach fields like this.
     */
    AsyncTask loadTask;
    ExchangeTask purchaseTask;
    ProgressDialog progressDialog;

	/**
	 * Parallel arrays: index i in topTexts, centerTexts, bottomTexts, itemLayouts and items always
	 * refers to the same slot. All arrays hold exactly six entries.
	 */
	TextView[] topTexts = new TextView[6];
    TextView[] centerTexts= new TextView[6];
	TextView[] bottomTexts= new TextView[6];
	RelativeLayout[] itemLayouts= new RelativeLayout[6];
	
    /**
     * Available points from the user record. It is the only value compared with a rule's score
     * when a slot is tapped. It stays 0 if loadUserInfo returns null, so any rule with a positive
     * score is then reported as unaffordable.
     */
    int points = 0;
    int pendingPoints = 0;
    String phone = "";
    /**
     * Marker compared against a slot's center text. A slot showing exactly this text is treated as
     * not started, whatever its rule says.
     */
    static  String   NO_ACTIVITY_TEXT = "无此活动";
    CreditRule defaultItem = new CreditRule();
    /**
     * Entries start null. A tapped slot whose entry is still null gets the "no activity" toast,
     * unless its center text already equals the marker.
     */
    CreditRule[] items = new CreditRule[6];

    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credithuafei);
        backButton = (Button)findViewById(R.id.credit_backButton);
        titleView = (TextView)findViewById(R.id.credit_huafei_content_title);
        pointsView = (TextView)findViewById(R.id.credit_huafei_content_title_mark);
        // Slot indexes follow the amounts in the ids in ascending order: 0 for 10, 1 for 20, 2 for
        // 50, 3 for 100, 4 for 200 and 5 for 500. The switch in bindListeners relies on this
        // mapping.
        itemLayouts[0] = (RelativeLayout)findViewById(R.id.llt_recharge_10);
        itemLayouts[1] = (RelativeLayout)findViewById(R.id.llt_recharge_20);
        itemLayouts[2] = (RelativeLayout)findViewById(R.id.llt_recharge_50);
        itemLayouts[3] = (RelativeLayout)findViewById(R.id.llt_recharge_100);
        itemLayouts[4] = (RelativeLayout)findViewById(R.id.llt_recharge_200);
        itemLayouts[5] = (RelativeLayout)findViewById(R.id.llt_recharge_500);
        topTexts[0]=(TextView)findViewById(R.id.llt_recharge_10_toptext);
        bottomTexts[0]=(TextView)findViewById(R.id.llt_recharge_10_bottomtext);
        topTexts[1]=(TextView)findViewById(R.id.llt_recharge_20_toptext);
        bottomTexts[1]=(TextView)findViewById(R.id.llt_recharge_20_bottomtext);
        topTexts[2]=(TextView)findViewById(R.id.llt_recharge_50_toptext);
        bottomTexts[2]=(TextView)findViewById(R.id.llt_recharge_50_bottomtext);
        topTexts[3]=(TextView)findViewById(R.id.llt_recharge_100_toptext);
        bottomTexts[3]=(TextView)findViewById(R.id.llt_recharge_100_bottomtext);
        topTexts[4]=(TextView)findViewById(R.id.llt_recharge_200_toptext);
        bottomTexts[4]=(TextView)findViewById(R.id.llt_recharge_200_bottomtext);
        topTexts[5]=(TextView)findViewById(R.id.llt_recharge_500_toptext);
        bottomTexts[5]=(TextView)findViewById(R.id.llt_recharge_500_bottomtext);
        centerTexts[0]=(TextView)findViewById(R.id.llt_recharge_10_centertext);
        centerTexts[1]=(TextView)findViewById(R.id.llt_recharge_20_centertext);
        centerTexts[2]=(TextView)findViewById(R.id.llt_recharge_50_centertext);
        centerTexts[3]=(TextView)findViewById(R.id.llt_recharge_100_centertext);
        centerTexts[4]=(TextView)findViewById(R.id.llt_recharge_200_centertext);
        centerTexts[5]=(TextView)findViewById(R.id.llt_recharge_500_centertext);
       
        // Created before listeners are bound and before the task starts, so code that runs
        // afterwards finds it non-null until onDestroy clears it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍后...");
        progressDialog.setMessage("正在处理中,请稍后...");
        //绑定监听器
        bindListeners();

        // 设置title
        titleView.setText("支持全国移动、联通、电信话费充值");
       
        //初始化积分面板
        InfoPersonalRepository infoPersonalRepository = new InfoPersonalRepository();
        UserInfo userInfo = infoPersonalRepository.loadUserInfo();
        // Checked for null; with no record, points stays 0 and the points label keeps its layout
        // text.
        if (userInfo != null)
        {
            points = userInfo.getCurMark();
            phone = userInfo.getCellPhone();
            pendingPoints = userInfo.getExcMark();
            pointsView.setText("当前可用积分:" + points);
        }
        // Started only after the views, listeners and points are in place. The handle is kept so
        // onDestroy can cancel it.
        loadTask = new HuaFeiLoadTask(this);
        loadTask.execute();
    }

    /* (non-Javadoc)
    * <p Title: onDestroy</p>
    * @see android.app.Activity#onDestroy()
    */
    protected void onDestroy()
    {
        // Cancels with interruption allowed, before super.onDestroy. A task already cancelled is
        // left alone and its handle is kept.
        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The purchase task is cancelled the same way, so an exchange in progress does not keep
        // running for a destroyed screen.
        if (purchaseTask != null && !purchaseTask.isCancelled()) 
        {
        	purchaseTask.cancel(true);
        	purchaseTask = null;
		}
        // Dismissed so the dialog window is not left attached to the destroyed activity.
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
        PageTracker.onPageStart("CreditHuaFeiActivity");
        PageTracker.onResume(this);
    }
   

   

    /* (non-Javadoc)
     * <p Title: onPause</p>
     * @see android.app.Activity#onPause()
     */
    protected void onPause() 
    {
        super.onPause();
        PageTracker.onPageEnd("CreditHuaFeiActivity");
        PageTracker.onPause(this);
    }

	/**
	 * 为返回按钮和各充值项绑定点击监听器
	 */
	private void bindListeners() 
	{
        //绑定监听器
        clickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Every slot case follows the same pattern with its own index. The cases are
                // written in the order 10, 20, 100, 50, 200, 500, but each one uses the index that
                // matches its id, so their order in the switch does not matter.
                int id = v.getId();
                switch (id)
                {
                    case R.id.credit_backButton: // 返回
                        CreditHuaFeiActivity.this.finish();
                        break;
                        
                    case R.id.llt_recharge_10:
                    	// The three conditions are joined with && and the null check comes first,
                    	// so getScore is never called on a null rule. Example: with 300 points and
                    	// a rule score of 100, a slot whose center text is not the marker shows
                    	// the confirm dialog. Points exactly equal to the score also pass, because
                    	// the test is >=. Only the slot index goes to the dialog; no points are
                    	// changed here.
                    	if (items[0] != null && points >= items[0].getScore()&& !centerTexts[0].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,0))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		// Reasons are checked in a fixed order: marker text first, then a
                    		// missing rule, then insufficient points as the remaining case. So a
                    		// slot with a null rule and marker text shows the "not started yet"
                    		// toast, not "no activity".
                    		if(centerTexts[0].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[0] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    	}
                        break;
                        
                    case R.id.llt_recharge_20:
                        // Same checks as slot 0, applied to slot 1.
                        if (items[1] != null && points >= items[1].getScore()&& !centerTexts[1].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,1))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		if(centerTexts[1].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[1] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    	}
                        break;
                    	
                	
                    // This case comes before the 50 case in the switch but uses index 3, matching
                    // itemLayouts[3].
                    case R.id.llt_recharge_100:
                        if (items[3] != null && points >= items[3].getScore()&& !centerTexts[3].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,3))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		if(centerTexts[3].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[3] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    	}
                        break;
                       
                    // Index 2 belongs to llt_recharge_50, the third slot bound in onCreate.
                    case R.id.llt_recharge_50:
                        if (items[2] != null && points >= items[2].getScore()&& !centerTexts[2].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,2))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		if(centerTexts[2].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[2] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    	}
                        break;
                        
                   
                    case R.id.llt_recharge_200:
                        // Same checks for slot 4.
                        if (items[4] != null && points >= items[4].getScore()&& !centerTexts[4].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,4))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		if(centerTexts[4].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[4] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    }
                        
                        break;
                        
                   
                    case R.id.llt_recharge_500:
                        // Same checks for slot 5, the last array position.
                        if (items[5] != null && points >= items[5].getScore()&& !centerTexts[5].getText().toString().equals(NO_ACTIVITY_TEXT)) 
                    	{
                			new AlertDialog.Builder(CreditHuaFeiActivity.this)
                			.setMessage("确定要兑换？")
                			.setPositiveButton("确定", new ExchangeConfirmListener(CreditHuaFeiActivity.this,5))
                			.setNegativeButton("取消", new ExchangeCancelListener(CreditHuaFeiActivity.this))
                			.create().show();
						}
                    	else
                    	{
                    		if(centerTexts[5].getText().toString().equals(NO_ACTIVITY_TEXT))
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "该活动还没有开始，敬请关注！", Toast.LENGTH_SHORT).show();
                    		}
                    		else if(items[5] == null)
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
                    		}
                    		else
                    		{
                    			Toast.makeText(CreditHuaFeiActivity.this, "您的积分不足，不能兑换", Toast.LENGTH_SHORT).show();
                    		}
                    }
                        break;
                        
                   
                    // Only the back button and the six slot layouts get this listener, so other
                    // ids never arrive here in practice.
                    default:
                        break;
                }
            }
        };
        // One shared listener dispatches on the view id for the back button and all six slots.
        backButton.setOnClickListener(clickListener);
        // All six layouts must exist in credithuafei. A null entry in itemLayouts throws
        // NullPointerException here.
        for(RelativeLayout tmpView :itemLayouts)
        {
            tmpView.setOnClickListener(clickListener);
        }
    }
 
 

}
