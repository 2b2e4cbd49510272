/*
 * Lists InspectOverlayItem entries loaded for the logged-in user's area, where each row can dial
 * the item's phone, start an update thread or ask to confirm a delete. onCreate reads the user's
 * district, street and community ids from InfoPersonalRepository and passes them to
 * HotListLoadTask, whose callback receives this activity. The task is kept so onDestroy can cancel
 * it. HotListAdapter binds each item to a recycled row and gives each row button an ItemListener
 * that carries the adapter and item onward. daysBetween is a static helper that counts whole days
 * from an item's date to today.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HotVerifyListActivity extends Activity implements View.OnClickListener{

	
	ProgressBarWithText loadingProgress;
	TextView failText;
	ViewGroup topLayout;	
	private HotListLoadTask loadTask;
	private Button backButton;

	HotListAdapter adapter;
	
	StepLoadListView listView;
	
	List hotList;
	List items;
	private UserInfo userInfo;
	private AsyncTask pendingTask;
	String logTag = "[HotVerifyListActivity]";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.hot_verify_list);
		InfoPersonalRepository homeInfoRep = new InfoPersonalRepository();
		userInfo = homeInfoRep.loadUserInfo();
		
		backButton=(Button)findViewById(R.id.hot_verify_backButton);
		loadingProgress = (ProgressBarWithText)findViewById(R.id.news_list_data_overtimepross);
		topLayout = (ViewGroup)findViewById(R.id.news_list_top);
		failText = (TextView)findViewById(R.id.news_load_data_fail);		
		listView = (StepLoadListView)findViewById(R.id.news_list_listview);
		
		listView.getListView().setDivider(this.getResources().getDrawable(R.drawable.news_list_divide));
		listView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2.0F));
		
		loadTask = new HotListLoadTask(new HotListLoadCallback(this));
		// The task takes eight string parameters: five empty ones, then the district, street and
		// community ids turned into text by appending an empty string; userInfo must be non-null
		// here.
		loadTask.execute("", "","","","",userInfo.getDistrictId()+"",userInfo.getStreetId()+"",userInfo.getCommunityId()+"");
		pendingTask = loadTask;
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				HotVerifyListActivity.this.finish();
			}
		});
		
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();		
		
		if (pendingTask != null)
		{
			// Passing true lets a running load be interrupted, and clearing the field means the
			// finished activity no longer holds the task.
			pendingTask.cancel(true);
			pendingTask = null;
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		String activityName = "BMServiceChildListActivity";
		// The page name given to onPageStart must match the one given to onPageEnd in onPause, so
		// the tracker can pair the two calls.
		PageTracker.onPageStart(activityName);
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String activityName = "BMServiceChildListActivity";
		PageTracker.onPageEnd(activityName);
		PageTracker.onPause(this);
	
	}

	@Override
	public void onClick(View v) {
	}
		
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK)
		{
			if (data != null)
			{		
				 Bundle b = data.getExtras();
                 Object obj = b.get("info");

			}
		}
	}
    
	static class HotListAdapter extends BaseAdapter
	{
		private final HotVerifyListActivity activity;
		final Context context;
		List listData;
		LayoutInflater inflater;

		public HotListAdapter(HotVerifyListActivity activity,Context context, List list) 
		{
			this.activity=activity;
			this.context=context;
			inflater = LayoutInflater.from(context);
			listData = list;
		}
		public void setListData(ArrayList items1) {
			listData = items1;
		}

		public int getCount() 
		{
			return this.listData.size();
		}

		public Object getItem(int position)
		{
			return this.listData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			HotListViewHolder holder;
			
			// A fresh row is inflated once, and its child views are stored in a HotListViewHolder
			// set as the view's tag; a recycled row reuses that tag and skips the findViewById
			// calls.
			if (convertView == null) 
			{
				holder =new HotListViewHolder(activity);

				convertView = inflater.inflate(R.layout.hot_verify_list_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.hot_verify_list_item_title);
				holder.dateView = (TextView) convertView.findViewById(R.id.hot_verify_list_item_address);
				holder.addressView = (TextView) convertView.findViewById(R.id.hot_verify_telephone_text);
				holder.photoView = (ImageView) convertView.findViewById(R.id.hot_verify_telephone_image);
				holder.countView = (TextView) convertView.findViewById(R.id.hot_verify_list_item_simpledesc);
				holder.editButton=(Button)convertView.findViewById(R.id.pass_btn);
				holder.deleteButton=(Button)convertView.findViewById(R.id.fail_btn);
				
				convertView.setTag(holder);
			} 
			else
			{
				holder = (HotListViewHolder) convertView.getTag();
			}
			
			final InspectOverlayItem item = (InspectOverlayItem) listData.get(position);
			holder.titleView.setText("名称："+item.getName());
			holder.dateView.setText("地址："+item.getAddress());	
			holder.addressView.setText("电话："+item.getTelephone());
			// A null or empty phone disables the dial icon and clears its listener, which a
			// recycled row may still carry from an item that had a number.
			if(item.getTelephone()==null||"".equals(item.getTelephone())){
				holder.photoView.setEnabled(false);				
				holder.photoView.setOnClickListener(null);
			}
			else{
				holder.photoView.setEnabled(true);
				holder.photoView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+item.getTelephone().trim()));//开启系统拨号器;
						activity.startActivity(intent);
					}});
			}
			
			
			holder.countView.setText("描述："+item.getDescription());			
			// New listeners are bound on every getView call, recycled row or not, so the buttons
			// act on the item now shown rather than the one the row held before.
			holder.editButton.setOnClickListener(new ItemListener(this, item)
			{
				@Override
				public void onClick(View v)
				{	
					// The Handler is created inside a click callback, which runs on the main
					// thread, so it binds to the main looper and the thread can post back to the
					// UI.
					Handler messageHander=new Handler();
					HotPointTimeUpdateThread hapity=new HotPointTimeUpdateThread(this,messageHander);
					hapity.start();
				}
				
			});
					
			holder.deleteButton.setOnClickListener(new ItemListener(this, item)
			{
				
				@Override
				public void onClick(View v)
				{	
					// The positive button gets DeleteConfirmListener and the negative one
					// DismissDialogListener, and both receive this ItemListener so they reach the
					// same adapter and item.
					AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
					dialog.setMessage("是否确认删除？")
						  .setPositiveButton("确定", new DeleteConfirmListener(this))
						  .setNegativeButton("取消", new DismissDialogListener(this))
						  .create()
						  .show();
				}
			});		
			return convertView;
		}

		
	}
	
	/** 列表项按钮的点击监听：保存所在的适配器和热点 */
	abstract static class ItemListener implements View.OnClickListener {
		final HotListAdapter adapter;
		final InspectOverlayItem item;

		ItemListener(HotListAdapter adapter, InspectOverlayItem item) {
			this.adapter = adapter;
			this.item = item;
		}
	}

	/**
	 * A non-empty date that does not fit yyyy-MM-dd makes parse throw ParseException to the
	 * caller.
	 */
	public static int daysBetween(InspectOverlayItem item) throws ParseException { 
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();  
		// With a null or empty date the calendar keeps the current moment, which is later than
		// today's midnight, so the negative gap truncates to 0.
		if(item.getDate()!=null&&!"".equals(item.getDate())){
			cal.setTime(sdf.parse(item.getDate()));  
		}	
		   
	    long time1 = cal.getTimeInMillis();                 
	    // Formatting today and parsing it back drops the time of day, giving the same midnight
	    // base a parsed item date has.
	    cal.setTime(sdf.parse(sdf.format(new Date())));
	    long time2 = cal.getTimeInMillis();         
	    // 1000*3600*24 is 86,400,000 ms; an item dated three days before today gives 259,200,000 /
	    // 86,400,000 = 3, and a future date gives a negative count.
	    long betweenDays=(time2-time1)/(1000*3600*24);
	           
	   return Integer.parseInt(String.valueOf(betweenDays));           
	} 
	

}
