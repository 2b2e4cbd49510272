/*
 * Lists messages in a step-loading list and closes on the back button. onCreate wires up the
 * views, the adapter and MessageStepLoadListener, then starts MessageListTask. The listener and
 * the task both receive this activity, so they can reach its package-visible adapter, message
 * list, progress dialog and empty view.
 */
package cn.com.pelrara.publicinspect.msg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

import java.util.ArrayList;

public class MessageListActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	StepLoadListView listView;
    MsgListAdapter adapter;
	ArrayList messages=new ArrayList();
	ProgressDialog progressDialog;
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_activity);
        backButton = (Button) findViewById(R.id.message_list_back);
		listView = (StepLoadListView)findViewById(R.id.message_list_listview);
		emptyView = (TextView) findViewById(R.id.message_list_nodata);
		
		// Starts hidden, so the no-data label stays off while the first load runs.
		emptyView.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中，请稍候...");
		
		listView.getListView().setDivider(getResources().getDrawable(R.drawable.news_list_divide));
		listView.getListView().setDividerHeight(PublicInspectApp.dpToPx(2.0F));
		
		// The adapter keeps a shallow copy of messages, so later changes to this list reach it
		// only through setListData.
		adapter = new MsgListAdapter(this, messages);

		listView.getListView().setAdapter(adapter);
		listView.setStepLoadEvents(new MessageStepLoadListener(this));

		new MessageListTask(this).execute();
	}
    

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.message_list_back:
			finish();
			break;
		}
	}
	
}
