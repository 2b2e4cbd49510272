/*
 * Lists ServerItem entries for the one ServerType handed over in the ServerTypeBO extra, with a
 * keyword box and a load-more list. The list, adapter, items, keyword, startId, serverType and
 * clearButton fields are package-visible. ServerItemListLoader reads the query inputs and writes
 * results back through them, and ServerItemSearchWatcher uses them to show the clear button. A
 * search resets keyword, startId and items before starting a new ProgressTask, while a load-more
 * reuses them so rows append. Starting a load always cancels the task started before it.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.widget.XListView;
import cn.com.pelrara.publicinspect.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ServerItemListActivity extends Activity implements OnClickListener, RefreshListener
{
    private static String TAG = "[WorkGuideProcessListActivity]";
    
    XListView listView;
    ServerItemListAdapter adapter;
    
    /**
     * The adapter holds this same list object, so clearing or appending here changes the shown
     * rows once notifyDataSetChanged runs.
     */
    List items = new ArrayList();
    
    String keyword="";
    
    /**
     * Reset to 0 by a search. After each load, the loader sets it to the id of the last item in
     * items, or to 0 when items is empty.
     */
    int startId = 0;
    /**
     * Stays an empty ServerType when no extra arrives, so getAddress and getType below are read
     * from a default object rather than from null.
     */
    ServerType serverType = new ServerType();
    
    private Button backButton;
    private Button searchButton;
    ImageView clearButton;
    private TextView titleView;
    private EditText searchEdit;
    
    private ProgressTask searchTask;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_item_list_fragment);
        
        // 标题
        titleView = (TextView)findViewById(R.id.news_edit_text);
        
        // 返回按钮
        backButton = (Button)findViewById(R.id.back);
        
        // 查询按钮
        searchButton = (Button)findViewById(R.id.btn_search);
        
        // 清空搜索框按钮
        clearButton = (ImageView)findViewById(R.id.btn_cancel);
        // 搜索框
        searchEdit = (EditText)findViewById(R.id.tel_edit);
        // 列表
        listView = (XListView)findViewById(R.id.list);
        
        
        Intent it = getIntent();
        
        if(it != null)
        {
	        Object ob = it.getSerializableExtra("ServerTypeBO");
	        
	        if(ob != null)
	        {
	        	// The extra must be a ServerType, as ServerSubListActivity puts it; any other
	        	// type fails the cast here.
	        	serverType = (ServerType)ob;
	        }
        }
        
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        
        adapter = new ServerItemListAdapter(this, items);
        
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {  
            	// 点击条目不做处理
            }
        });
        
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        
        // For a ServerType, parseServerTypes fills address from the SN key, so the title shows
        // that value.
        titleView.setText(serverType.getAddress());
        
        searchEdit.addTextChangedListener(new ServerItemSearchWatcher(this));
        // onCreate starts no ProgressTask itself. Loads start from a search, the clear button or
        // the onLoadMore callback registered above.
        listView.startLoadMore();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        PageTracker.onPageStart("ServerItemListActivity");
        PageTracker.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd("ServerItemListActivity");
        PageTracker.onPause(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Any exception from these handlers is caught and dropped, so the screen stays as it was.
        try
        {
            switch (v.getId())
            {
                case R.id.back:// 关闭页面
                    closePage();
                    break;
                case R.id.btn_search:// 查询
                	startSearch();
                    break;
                // After the box is emptied and the button hidden, the search runs with an empty
                // keyword from startId 0.
                case R.id.btn_cancel://清空查询框
                	this.searchEdit.setText("");
                	clearButton.setVisibility(View.GONE);
                	startSearch();
                    break;
            }
        }
        catch (Exception e)
        {
            
        }
    }
    /**
     * The back button and the hardware back key both end here. Both list indicators are stopped
     * and the current task is cancelled before finish.
     */
    private void closePage()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        
        cancelLoadTask();
        
        finish();
    }
    /**
     * The order matters: the loader reads keyword, startId and items from this activity, so they
     * must be reset before the task starts. notifyDataSetChanged first clears the visible rows at
     * once.
     */
    private void startSearch()
    {
    	keyword = this.searchEdit.getText().toString().trim();
    	
    	startId = 0;
    	items.clear();
    	adapter.setData(items);
    	adapter.notifyDataSetChanged();
     
    	startLoadTask();
    }
    
    /**
     * The field is nulled only when this call does the cancel. A task that is already cancelled
     * stays referenced until startLoadTask overwrites it.
     */
    private void cancelLoadTask()
    {
    	 //取消之前的searchTask
        if(searchTask != null)
        {
        	if(!searchTask.isCancelled())
        	{
        		searchTask.cancel(true);
        		searchTask = null;
        	}
        }
    }
    
    private void startLoadTask()
    {
    	cancelLoadTask();
    	
    	searchTask = new ProgressTask(this);
        searchTask.setCallback(new ServerItemListLoader(this));
        searchTask.execute();
    }
  
    /**
     * A refresh does not reload anything. It stops both indicators and cancels the running task
     * but keeps the field, so a later cancelLoadTask sees it as cancelled and leaves it alone.
     */
    @Override
    public void onRefresh()
    {
        LogUtil.logDebug(TAG, "refresh");
        listView.stopRefresh();
        listView.stopLoadMore();
        if(searchTask != null)
        {
        	if(!searchTask.isCancelled())
        	{
        		searchTask.cancel(true);
        	}
        }
    }
    
    /**
     * Uses the current keyword and startId and does not clear items, so new rows are added after
     * the shown ones.
     */
    @Override
    public void onLoadMore()
    {
       startLoadTask();
    }
    
    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        
        switch (keyCode)
        {
            // Back is consumed here by returning true, so the default handling never runs and
            // closePage finishes the activity instead.
            case KeyEvent.KEYCODE_BACK:// 处理返回键


            	closePage();
                ret = true;
                
                break;
            
            default:
                ret = super.onKeyDown(keyCode, event);
                
                break;
        }
        return ret;
    }
}
