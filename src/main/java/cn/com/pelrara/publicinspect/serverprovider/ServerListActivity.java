/*
 * Top-level list of server types with a search box, shown through ServerTypeListAdapter over
 * items. Each load is a ProgressTask with a ServerListLoadTask callback. Tapping a row opens
 * ServerSubListActivity with the chosen ServerType in the ServerTypeBO extra. A search resets
 * keyword, startId and items before loading, while load-more reuses them. Starting any load
 * cancels the task started before it, and ServerSearchWatcher shows the clear button through the
 * package-visible clearButton.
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

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.widget.XListView;
import cn.com.pelrara.publicinspect.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends Activity implements OnClickListener, RefreshListener
{
    /**
     * This is also the page name for PageTracker: onResume and onPause drop its first and last
     * character, giving ServerListActivity.
     */
    private static String TAG = "[ServerListActivity]";
    
    XListView listView;
    ServerTypeListAdapter adapter;
    
    List items = new ArrayList();
    
    String keyword="";

    int startId = 0;
    int pageIndex = 0;
    
    private Button backButton;
    private Button searchButton;
    ImageView clearButton;
    private EditText searchEdit;
    
    private ProgressTask searchTask;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_list_fragment);
        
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
        
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        
        adapter = new ServerTypeListAdapter(this, items);
        
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {
            	// Example: position 1 reads item 0 and position 5 reads item 4.
            	if(position <= adapter.getCount())
            	{
            	
	                // position是从1开始的，所以需要-1
	                Object mode = adapter.getItem(position-1);
	                
	                //跳转到次级目录
	                Intent it = new Intent(ServerListActivity.this, ServerSubListActivity.class);
	                // ServerSubListActivity reads this extra under the same ServerTypeBO key and
	                // casts it back to ServerType, so items must hold ServerType objects.
	                it.putExtra("ServerTypeBO", (ServerType)mode);
	                startActivity(it);
            	}
            }
        });
        
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        
        searchEdit.addTextChangedListener(new ServerSearchWatcher(this));
        // No task is started directly here. Loads come from a search, the clear button or the
        // onLoadMore callback registered above.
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
        PageTracker.onPageStart(TAG.substring(1, TAG.length() - 1));
        PageTracker.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        PageTracker.onPageEnd(TAG.substring(1, TAG.length() - 1));
        PageTracker.onPause(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Exceptions from the click handlers are caught and ignored.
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
     * Shared by the back button and the back key: it stops the list indicators and cancels the
     * current task before finishing.
     */
    private void exit()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        
        cancelTask();
        
        finish();
    }
    /**
     * keyword, startId and items are reset before loadData, and the shown rows are cleared at
     * once, so the new search starts from an empty list.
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
     * The reference is cleared only when this call cancels the task, and a task already cancelled
     * is left in place.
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
    
    private void loadData()
    {
    	cancelTask();
    	searchTask = new ProgressTask(this);
        searchTask.setCallback(new ServerListLoadTask(this));
        searchTask.execute();
    }
  
    /**
     * Refresh stops the indicators and cancels the running task without starting a new one or
     * clearing the field.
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
     * Loads with the current keyword and startId, adding to the rows already shown.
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
            // Returning true consumes the back key, so only exit handles it.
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
