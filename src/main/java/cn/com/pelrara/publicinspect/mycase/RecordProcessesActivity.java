/*
 * Shows the handling progress of one case as a list. onCreate reads the record ID from the intent,
 * shows a progress dialog and starts ProcessQueryThread. That thread fills processes and posts
 * ShowResultTask, which installs ProcessesListAdapter or shows the no-data view. The adapter draws
 * each ProcessItem, styling the first row as the current stage and the rest as past stages.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;

/**
 * 案件办理进度
 * 
 */
public class RecordProcessesActivity extends ListActivity
{

	private Button backButton;
	/**
	 * Filled with ProcessItem objects by ProcessQueryThread and null until then, so the adapter
	 * must only be created afterwards.
	 */
	ArrayList processes;
	/**
	 * Holds one toggle flag per list item, sized and flipped by ShowResultTask.
	 */
	boolean[] selected;
	TextView noDataView;
	int recId;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_processes);
		LogUtil.logVerbose("[RecordProcessesActivity]", "Create");
		// A missing recID extra gives 0, and the query still runs with that value.
		this.recId = getIntent().getIntExtra("recID", 0);
		LogUtil.logDebug("[RecordProcessesActivity]", "nRecID" + this.recId);
		this.setTitle("案件办理进度");
		backButton = (Button) this.findViewById(R.id.processes_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				RecordProcessesActivity.this.finish();
			}
		});

		noDataView = (TextView) this.findViewById(R.id.tv_noData);
		// Shown before the query thread starts, and dismissed by that thread once the fetch
		// returns.
		progressDialog = ProgressDialog.show(RecordProcessesActivity.this, "请稍候...", "正在查询案件办理进度,请稍候...", true);
		// Created here on the main thread, so tasks posted to it run on the main looper, where
		// views may be touched.
		Handler handler = new Handler();
		ProcessQueryThread queryThread = new ProcessQueryThread(this, handler);
		queryThread.start();
	}

	public class ProcessesListAdapter extends BaseAdapter
	{
		private Context context;

		public ProcessesListAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return processes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return processes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ProcessItem item = (ProcessItem) getItem(position);
			// A new holder and a freshly inflated row are made on every call; convertView is not
			// reused.
			ItemViewHolder holder = new ItemViewHolder(this);
			View record = LayoutInflater.from(context).inflate(R.layout.g_task_processes_list_item, null);

			holder.layoutView = (LinearLayout) record.findViewById(R.id.process_list_item_llt);
			holder.humanView = (TextView) record.findViewById(R.id.process_list_item_human);
			holder.timeView = (TextView) record.findViewById(R.id.process_list_item_time);
			holder.processView = (TextView) record.findViewById(R.id.process_list_item_process);
			holder.opinionView = (TextView) record.findViewById(R.id.process_list_item_transopinion);
			holder.stageView = (TextView) record.findViewById(R.id.process_list_item_stage);
			holder.iconView = (ImageView) record.findViewById(R.id.process_list_item_task_stage_icon);
			record.setTag(holder);

			String opinion = item.getOpinion();

			// Hides opinions that are null, empty or the literal text null in any case, and any
			// opinion containing a full-width or ASCII colon; the rest get a prefix. For example,
			// 同意 becomes 意见：同意, while 意见:同意 becomes empty.
			if (opinion == null || (item.getOpinion()).equalsIgnoreCase("") || (item.getOpinion()).equalsIgnoreCase("null")
					|| opinion.contains("：") || opinion.contains(":"))
			{
				opinion = "";
			}
			else
			{
				opinion = "意见：" + opinion;
			}

			// Row 0 is drawn as the current stage and every later row as a past stage, so the
			// order returned by the query decides which entry looks current.
			if (position != 0)
			{
				holder.iconView.setImageResource(R.drawable.g_task_stage_past);
				holder.layoutView.setBackgroundColor(context.getResources().getColor(R.color.g_task_process_stage_past_bg));
				holder.humanView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_past_textview));
				holder.processView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_past_textview));
				holder.opinionView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_past_textview));
				holder.timeView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_past_textview));
			}
			else
			{
				holder.iconView.setImageResource(R.drawable.g_task_stage_current);
				holder.layoutView.setBackgroundColor(context.getResources().getColor(R.color.g_task_process_stage_current_bg));
				holder.humanView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_current_textview));
				holder.processView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_current_textview));
				holder.opinionView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_current_textview));
				holder.timeView.setTextColor(context.getResources().getColor(R.color.g_task_process_stage_current_textview));
			}

			holder.humanView.setText(item.getHandler());
			// A null process shows 无, while a null stage would appear as the text null through
			// string concatenation.
			holder.processView.setText("在" + item.getStage() + "阶段" + (item.getProcess() == null ? "无" : (item.getProcess())));
			holder.opinionView.setText(opinion);

			String showTime = item.getTime();
			// An entry without a time is labelled 当前 instead.
			if (showTime == null || showTime.equals(""))
			{
				holder.timeView.setText("当前");
			}
			else
			{
				holder.timeView.setText(item.getTime());
			}

			// Chooses the rounded background by position: a single row gets the full shape;
			// otherwise the first row gets the top, the last the bottom and the rest the middle.
			// With three rows, that gives up, middle, down.
			if (1 == getCount())
			{
				record.setBackgroundResource(R.drawable.g_item_bg_full);
			}
			else if (position == 0)
			{
				record.setBackgroundResource(R.drawable.g_item_bg_up);
			}
			else if (position == (getCount() - 1))
			{
				record.setBackgroundResource(R.drawable.g_item_bg_down);
			}
			else
			{
				record.setBackgroundResource(R.drawable.g_item_bg_middle);
			}

			// Keeps the row from consuming taps, so the ListView's item click listener receives
			// them.
			record.setClickable(false);
			return record;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The page name must match the one used in onPause so that the tracker can pair start and
		// end.
		PageTracker.trackPageStart("RecordProcessesActivity");
		PageTracker.trackActivityResume(this);
	}

	/**
	 * 暂停
	 * 
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		PageTracker.trackPageEnd("RecordProcessesActivity");
		PageTracker.trackActivityPause(this);
	}

}
