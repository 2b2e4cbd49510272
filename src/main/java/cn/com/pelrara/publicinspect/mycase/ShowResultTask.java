/*
 * Runs on the handler's thread after ProcessQueryThread finishes and installs the progress list.
 * When processes is null or empty, it shows a toast and the no-data view instead.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 显示处理结果。
 */
final class ShowResultTask implements Runnable
{

	ShowResultTask(ProcessQueryThread thread)
	{
		this.thread = thread;
	}

	@Override
	public final void run()
	{
		final RecordProcessesActivity activity = thread.activity;
		if (activity.processes != null && activity.processes.size() > 0)
		{
			// The placeholder shows only when nothing came back.
			activity.noDataView.setVisibility(View.GONE);
			LogUtil.logVerbose("[RecordProcessesActivity]",
					(new StringBuilder("[initProcessList]List.size()="))
							.append(activity.processes.size()).toString());
			LogUtil.logDebug("[RecordProcessesActivity]", "开始初始化列表.");
			// Sized to the current list so each position has a flag; it must exist before the
			// click listener indexes into it.
			activity.selected = new boolean[activity.processes.size()];
			activity.setListAdapter((activity.new ProcessesListAdapter(
					activity)));
			activity.getListView().setOnItemClickListener(
					new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id)
						{
							// Each tap flips that row's flag and asks the adapter to redraw the
							// list.
							activity.selected[position] = !activity.selected[position];
							((BaseAdapter) activity.getListAdapter())
									.notifyDataSetChanged();

						}
					});
			LogUtil.logDebug("[RecordProcessesActivity]", "结束初始化列表.");
		}
		else
		{
			LogUtil.logVerbose("[RecordProcessesActivity]",
					"[initProcessList]List is null or size=0");
			Toast.makeText(activity, "没有查询到案件办理进度.", Toast.LENGTH_SHORT).show();
			activity.noDataView.setVisibility(View.VISIBLE);
		}
	}

	final ProcessQueryThread thread;
}
