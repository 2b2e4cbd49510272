/*
 * Hosts the user's own case list. onCreate builds a MyCaseController in my-case mode, takes its
 * view, records the current user's phone and loads that user's cases. The view's back button
 * leaves the screen and its right button opens ReportHomeActivity. onCreateView registers a
 * MyCaseReceiver for report-result, delete, refresh and failed-report broadcasts, and
 * onDestroyView unregisters it. Later resumes rebuild the controller around the same view and
 * reload.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.ReportHomeActivity;

public class MycaseFragment extends BaseFragment {
    protected final String logTag = "[MycaseFragment]";
	private MyCaseController presenter = null;
	MyCaseView view = null;
	/**
	 * Holds the current user's phone, which is passed to loadCases as the filter.
	 */
	public String type = "";
    int pageIndex = 1;
    int pageSize = 2;
    String keyword = "";
    Handler handler;
    private BroadcastReceiver receiver;
    private boolean firstResume = true;
	
    /**
     * The handler exists from construction, before onCreate runs.
     */
    public MycaseFragment(){
		handler = new MyCaseHandler(this);
	}
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

        // Null is passed for the view here. Later resumes pass the existing view back in.
        presenter = new MyCaseController(getMainActivity(),MyCaseController.MODE_MY_CASE, null);
		view = presenter.getView();
        getMainActivity().addBackButton(new BackButtonItem("我的爆料",null));

    	type = presenter.getCurrentUserPhone();
    	
    	bindListeners();
        
    	view.getRightButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) 
          {
              Intent intent = new Intent();
              intent.setClass(getMainActivity(), ReportHomeActivity.class);
              getMainActivity().startActivity(intent);
          }
    	});
    	
    	downloadPublicReportList();
    }
    
    @Override
    public void onResume() {
	super.onResume();
	// The first resume is skipped because onCreate has already loaded the list. Each later resume
	// rebuilds the controller, rebinds the back and new-report buttons and reloads.
	if(firstResume){
	    firstResume = false;
	}else{
	    	presenter = new MyCaseController(getMainActivity(),MyCaseController.MODE_MY_CASE, view);
	    	view = presenter.getView();
	        type = presenter.getCurrentUserPhone();
	    	bindListeners();
	    	view.getRightButton().setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	              Intent intent = new Intent();
	              intent.setClass(getMainActivity(), ReportHomeActivity.class);
	              getMainActivity().startActivity(intent);
	          }
	    	});
	    	downloadPublicReportList();
	}
    }

    
    /**
     * Back first leaves the announcement state. Otherwise, copy-examine mode finishes the activity
     * with RESULT_OK and RESULT -1, and other modes pop the back stack.
     */
    private void bindListeners() {
		
		view.getBackButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(view.getState() == MyCaseView.STATE_ANNOUNCMENT)
				{  
					view.setState(MyCaseView.STATE_NORMAL);
				}
				else
				{
					if(presenter.mode == MyCaseController.MODE_COPY_EXAMINE)
					{
						Intent intent = new Intent();
						intent.putExtra("RESULT", -1);
						getMainActivity().setResult(Activity.RESULT_OK, intent);
						getMainActivity().finish();
					}
					else
					{
						// hide former content and show the home page
						getMainActivity().popBackStack();
						}
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		/**
		 * 注册广播
		 */
		IntentFilter filter = new IntentFilter();  
		filter.addAction(ReportDao.reportResultAction);
		filter.addAction("cn.com.pelrara.mydao.delCase");
		filter.addAction(MyCaseReceiver.myReportRefreshAction);
		filter.addAction(MyCaseReceiver.failedReportAction);
		receiver = new MyCaseReceiver(this);
		// Paired with the unregister in onDestroyView, so the receiver lives only while the view
		// exists.
		getActivity().registerReceiver(receiver, filter);
		
		return view.getContentView();
	}	
	
	@Override
	public void onDestroyView() {
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

    /**
     * Loads cases for the stored phone. It is called from onCreate and from later resumes.
     */
    public void downloadPublicReportList() {
    	presenter.loadCases(type);
    }
}
