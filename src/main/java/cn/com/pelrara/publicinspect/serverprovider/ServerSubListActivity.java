/*
 * Second-level list of server types under the ServerType received in the ServerTypeBO extra,
 * titled with that type's serverName. It follows the search, load-more and cancel flow of
 * ServerListActivity, with a ServerSubListLoadTask callback in ProgressTask, the same
 * server_list_fragment layout and ServerTypeListAdapter. A row tap forwards the chosen ServerType
 * under the same extra key. It goes to the POI item list when ServerListMode.mode is 1 and to
 * ServerItemListActivity otherwise, whose loader sends that type's type as subTypeID.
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
import cn.com.pelrara.publicinspect.convenienceservice.ServicePOIItemListActivity;

import java.util.ArrayList;
import java.util.List;

public class ServerSubListActivity extends Activity implements OnClickListener, RefreshListener
{
    /**
     * Used only for the refresh log line; PageTracker is given the literal name
     * ServerSubListActivity instead.
     */
    private static String TAG = "[WorkGuideListActivity]";
    
    XListView listView;
    ServerTypeListAdapter adapter;
    
    List items = new ArrayList();
    
    String keyword="";
    
    int startId = 0;
    
    private int pageIndex = 0;
    /**
     * Stays a default ServerType when no extra arrives, so the title line below reads
     * getServerName from an object, never from null.
     */
    ServerType serverType = new ServerType();
    
    private Button backButton;
    private Button searchButton;
    ImageView clearButton;
    private TextView titleView;
    
    private EditText searchEdit;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ServerListActivity uses this layout too; this screen also needs news_edit_text in it,
        // because the title view is used without a null check.
        setContentView(R.layout.server_list_fragment);
        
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
	        	// The extra must be a ServerType, as ServerListActivity puts it; any other type
	        	// fails the cast here.
	        	serverType = (ServerType)ob;
	        }
        }
        
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        
        adapter = new ServerTypeListAdapter(this, items);
        
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {
            	// position - 1 maps the first data row, position 1, to item 0.
            	if(position <= adapter.getCount())
            	{
	                // position是从1开始的，所以需要-1
	                Object mode = adapter.getItem(position - 1);
	                ServerType item = (ServerType)mode;
	                // ServerListMode.mode is read at tap time, so a change to it takes effect on
	                // the next tap without recreating this screen.
	                if(ServerListMode.mode == 1)
	                {
	                	// POI模式下跳转到POI列表
	                	Intent it = new Intent(ServerSubListActivity.this, ServicePOIItemListActivity.class);
		                it.putExtra("ServerTypeBO", item);
		                startActivity(it);
	                }
	                else
	                {
		                // 到达最后一级
		                Intent it = new Intent(ServerSubListActivity.this, ServerItemListActivity.class);
		                it.putExtra("ServerTypeBO", item);
		                startActivity(it);
	                }
            	}
            }
        });
        
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        
        // serverName comes from the MN key in parseServerTypes.
        titleView.setText(serverType.getServerName());
        
        searchEdit.addTextChangedListener(new ServerSubListSearchWatcher(this));
        // As in ServerListActivity, no task starts directly here. Loads come from a search, the
        // clear button or onLoadMore.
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
        PageTracker.onPageStart("ServerSubListActivity");
        PageTracker.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd("ServerSubListActivity");
        PageTracker.onPause(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Any exception thrown by a handler is caught and dropped.
        try
        {
            switch (v.getId())
            {
                case R.id.back:// 关闭页面
                    exit();
                    break;
                case R.id.btn_search:// 查询
                	search();
                    break;
                case R.id.btn_cancel://清空查询框
                	this.searchEdit.setText("");
                	clearButton.setVisibility(View.GONE);
                	search();
                    break;
            }
        }
        catch (Exception e)
        {
            
        }
    }
    /**
     * Stops the list's refresh and load-more states and cancels the current task, then finishes.
     * Both back paths reach this method.
     */
    private void exit()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        
        cancelTask();
        
        finish();
    }
    /**
     * The keyword is trimmed, so surrounding spaces never reach the request. startId and items are
     * reset before loadData so the loader starts from the first page.
     */
    private void search()
    {
    	keyword = this.searchEdit.getText().toString().trim();
    	
    	startId = 0;
    	items.clear();
    	adapter.setData(items);
    	adapter.notifyDataSetChanged();
     
    	loadData();
    }
    /**
     * The single running task; loadData replaces it and cancelTask, onRefresh and exit cancel it.
     */
    private ProgressTask searchTask;
    
    /**
     * Nulls the reference only when it does the cancelling itself.
     */
    private void cancelTask()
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
    /**
     * Any earlier task is cancelled first, so only the newest task's callback is started by this
     * screen.
     */
    private void loadData()
    {
    	cancelTask();
    	
    	searchTask = new ProgressTask(this);
        searchTask.setCallback(new ServerSubListLoadTask(this));
        searchTask.execute();
    }
  
    /**
     * Only stops the indicators and cancels the task. No new data is requested, and the list keeps
     * its rows.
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
     * Appends to the current rows using the current keyword and startId.
     */
    @Override
    public void onLoadMore()
    {
    	loadData();
    }
    
    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        
        switch (keyCode)
        {
            // Consuming the back key here leaves exit as the only thing that closes the screen on
            // back.
            case KeyEvent.KEYCODE_BACK:// 处理返回键


            	exit();
                ret = true;
                
                break;
            
            default:
                ret = super.onKeyDown(keyCode, event);
                
                break;
        }
        return ret;
    }
}
