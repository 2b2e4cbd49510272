/*
 * Screen that shows the entries of one named law in a list. onCreate builds the views, shows a
 * loading dialog and starts a LocalLawLoadTask, first asking the user when the stored new rule
 * version differs from the current one; the task's callback and the dialog listeners receive this
 * activity. showLawContent looks up the Intent's law name in cachedLaws, loads that law's entries
 * online or locally, hands their shortened names to the ruler and attaches the list adapter.
 * Searches from the button or the keyword widget open LawSearchActivity with the text and the law
 * name.
 */
package cn.com.pelrara.publicinspect.law;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LawViewActivity extends Activity implements View.OnClickListener
{
	public LawResizeLayout resizeLayout = null;
	/**
	 * Static, so it is shared by every instance; onDestroy uses it to decide whether LawActivity's
	 * cached law list is dropped.
	 */
	static boolean lawDataChanged = false;
	LawViewHandler handler = new LawViewHandler(this);
	LawSearchKeyWordWidget searchWidget = null;
	private ViewGroup rootView = null;
	
	ListView lawList = null;
	LawViewAdapter lawAdapter = null;
	ArrayList lawItems = new ArrayList();

	LawLocalDao lawData = null;
	ArrayList cachedLaws = null;

	TextView titleView = null;
	private Button backButton = null;
	private Button refreshButton = null;
	private Button searchButton = null;
	private EditText searchText = null;
	String lawName = null;

	FrameLayout mainFrame = null;
	RulerRelativeLayout ruler = null;
    ProgressDialog loadingDialog = null;

	/**
	 * 根据Intent中的法规名称加载条目并显示
	 */
	void showLawContent() {
		Intent intent = getIntent();
		int position;
		if (intent != null) {
			String name = intent.getStringExtra("lawName");
			lawName = name;
			if (name != null && name.length() > 0) {
				titleView.setText(name);
				// Filters cachedLaws by the law name; when several laws match, the last one
				// returned is shown.
				ArrayList matchedLaws = search(name, true);
				if (matchedLaws != null && matchedLaws.size() > 0) {
					LawRule law = (LawRule) matchedLaws.get(matchedLaws.size() - 1);
					ArrayList displayList = new ArrayList();
					// Entries are loaded only when the matched law's level is below 5; otherwise
					// lawItems keeps its contents and no ruler list is set.
					if (law.getLevel() < 5) {
						lawItems.clear();
						// Both version keys are scoped by the city code and default to an empty
						// value when absent.
						String fv = SharedPrefTool.getValue("SP_CUR_RULE" + AppConfig.getCityCode(), "APK_VERSION_ID", "");
						String fv2 = SharedPrefTool.getValue("SP_NEW_RULE" + AppConfig.getCityCode(), "APK_VERSION_ID", "");
						ArrayList rules;
						// Online loading is tried only after LawActivity has loaded online and a
						// non-empty new version differs, ignoring case, from the current one.
						if (LawActivity.hasLoadedOnline && !fv2.equals("") && !fv2.equalsIgnoreCase(fv)) {
							Future future = PublicInspectApp.getExecutorService().submit(new LawViewLoadTask(this, law));
							try {
								// Waits at most 5 seconds; a timeout, interruption or task failure
								// leaves rules null, which falls back to the local store below.
								rules = (ArrayList) future.get(5L, TimeUnit.SECONDS);
							} catch (Exception e) {
								e.printStackTrace();
								rules = null;
							}
							if (rules == null) {
								LogUtil.logDebug("[LawViewActivity]", "在线法律法规加载失败，使用离线数据");
								rules = new LawLocalDao().loadLawItems(law);
							}
						} else {
							rules = new LawLocalDao().loadLawItems(law);
						}
						if (rules != null) {
							for (Object item : rules) {
								LawRule rule = (LawRule) item;
								lawItems.add(rule);
								// Display names are cut to 40 characters: a 55-character name
								// keeps its first 40, a 12-character name stays whole.
								int length = 40 > rule.getName().length() ? rule.getName().length() : 40;
								displayList.add(rule.getName().substring(0, length));
							}
						}
						// An empty result replaces the title with a notice and hides the ruler
						// instead of giving it an empty list.
						if (lawItems.size() == 0) {
							titleView.setText("该法律法规的内容为空");
							ruler.setVisibility(View.GONE);
						} else {
							ruler.setDisplayList(displayList);
						}
					}
				}
			}
			// The start position is read from the Intent even when no name was given, defaulting
			// to 0.
			position = intent.getIntExtra("lawPosition", 0);
		} else {
			position = 0;
		}
		// LawViewDismissTask is queued on the handler rather than run inside this call.
		handler.post(new LawViewDismissTask(this));
		// The adapter holds lawItems itself, and the list then scrolls to the requested position.
		lawAdapter = new LawViewAdapter(this, this, R.layout.law_view_list_item, lawItems);
		lawList.setAdapter(lawAdapter);
		lawList.setSelection(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = (ViewGroup)inflater.inflate(R.layout.law_view, null);
		setContentView(rootView);
		
		lawData = new LawLocalDao();
		lawList = (ListView)rootView.findViewById(R.id.law_view_list);
		
		titleView = (TextView)rootView.findViewById(R.id.law_view_title);
		backButton = (Button)rootView.findViewById(R.id.law_menu_back);
		backButton.setOnClickListener(this);
		
		searchButton = (Button)rootView.findViewById(R.id.law_menu_search_btn);
		searchText = (EditText)rootView.findViewById(R.id.law_menu_search_text);
		searchButton.setOnClickListener(this);
		refreshButton = (Button)rootView.findViewById(R.id.law_menu_refresh_btn);
		refreshButton.setVisibility(View.GONE);
		
		// Keeps the search button at the right edge, vertically centred, with a 3 dp margin
		// converted to pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = PublicInspectApp.dpToPx(3.0f);
		searchButton.setLayoutParams(params);
		
		ArrayList cats = WasteCategoryRegistry.getInstance().getCategories();
		// Picking a keyword opens LawSearchActivity with that word and the current law name, just
		// as the search button does.
		searchWidget = new LawSearchKeyWordWidget(this, cats){
			@Override
			public void doSearch(String filterWord) {
				Intent intent = new Intent(LawViewActivity.this, LawSearchActivity.class);
				intent.putExtra("searchContent", filterWord);	
				intent.putExtra("lawName", lawName);
				LawViewActivity.this.startActivity(intent);					

			}
		};
		searchWidget.setVisibility(View.GONE);
		
		resizeLayout = (LawResizeLayout)rootView.findViewById(R.id.law_view_root_layout);
		resizeLayout.setOnResizeListener(new LawViewScrollListener(this));
		
		mainFrame = (FrameLayout)rootView.findViewById(R.id.law_view_mainframe);
		ruler = new RulerRelativeLayout(this);
		mainFrame.addView(searchWidget);

		
        // The dialog is cancelable, and a cancel is passed to LawViewCancelListener with this
        // activity.
        if (loadingDialog == null) {
        	loadingDialog = new ProgressDialog(this);
        	loadingDialog.setTitle("提示");
        	loadingDialog.setMessage("正在加载中，请稍候...");
        	loadingDialog.setCancelable(true);            
        	loadingDialog.setOnCancelListener(new LawViewCancelListener(this));
        }            
        loadingDialog.show();
		
		LocalLawLoadTask task = new LocalLawLoadTask();
		task.setCallback(new LawViewDataCallback(this));
		
		String fv = SharedPrefTool.getValue("SP_CUR_RULE" + AppConfig.getCityCode(), "APK_VERSION_ID", "");
		String fv2 = SharedPrefTool.getValue("SP_NEW_RULE" + AppConfig.getCityCode(), "APK_VERSION_ID", "");
		
		// With no stored new version, or one equal to the current one ignoring case, the task
		// loads local data with an empty URL.
		if ((fv2.equals("")) || (fv2.equalsIgnoreCase(fv))) {
			task.setPreferNew(false);
			String url = "";
			task.execute(new String[] { url });
		} else {
			// isUpdatePrompted is static on LawActivity, so the online-data prompt appears only
			// while it is false; afterwards this path goes straight to local data. Both buttons
			// and cancelling receive the still unstarted task.
			if (!LawActivity.isUpdatePrompted){
				LawActivity.isUpdatePrompted = true;
				
				/**
				 * 弹出确认框
				 */
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("将使用在线法律数据，可能需要较多流量，您确定要使用么？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new LawViewConfirmListener(this,task));
				builder.setNegativeButton("取消", new LawViewRejectListener(this,task));
				builder.setOnCancelListener(new LawViewDismissListener(this,task));
				AlertDialog alert = builder.create();			
				alert.show();
			}else{
				task.setPreferNew(false);
				String url = "";
				task.execute(new String[] { url });	
			}
		}
	}
	
    @Override
	public void onResume()
	{
		super.onResume();
    	// Start and end are reported under the same page name so each visible period is paired.
    	PageTracker.onPageStart("LawViewActivity");
		PageTracker.onActivityResume(this);
	}
	
    @Override
	public void onPause()
	{
		super.onPause();
    	PageTracker.onPageEnd("LawViewActivity");
		PageTracker.onActivityPause(this);
	}
	

	 /**
	  * isFilter true narrows cachedLaws by law type; false searches entries by keyword. Both read
	  * cachedLaws, so it must already be loaded.
	  */
	 public ArrayList search(String searchText, boolean isFilter) {
	        ArrayList searchLawItems = null;        
	        if (isFilter) {
	        	searchLawItems = lawData.filterLawTypes(cachedLaws,searchText);        	
	        } else {
	        	searchLawItems = lawData.searchLawItemsByKeyword(cachedLaws,searchText);        	            
	        }
	        return searchLawItems;
	 }
	 
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.law_menu_back:
				this.finish();
				break;
			case R.id.law_menu_search_btn:
				String searchContent = searchText.getText().toString();

				Intent intent = new Intent(this, LawSearchActivity.class);
				intent.putExtra("searchContent", searchContent);
				intent.putExtra("lawName", lawName);
				this.startActivity(intent);				
				
				break;
			default:
				break;
		}
		
	}
    protected void onDestroy() {
    	// LawActivity's cached list is cleared only when the static flag was set, and the flag is
    	// reset so the next instance does not clear it again.
    	if (lawDataChanged){
    		LawActivity.lawList = null;
    		lawDataChanged = false;
    	}
    	cachedLaws = null;
    	super.onDestroy();
    }
}
