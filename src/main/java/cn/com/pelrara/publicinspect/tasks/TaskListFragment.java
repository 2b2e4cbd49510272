/*
 * Builds the task list screen once in onCreate and reloads it on every onResume. If the current
 * user has no phone number, it shows an empty list and a prompt that switches to the personal tab.
 * Otherwise an AsyncTask runs loadTasks off the UI thread and hands the list to showTasks. The
 * adapter and emptyText are shared by the load, display and click paths. A click starts
 * CheckTaskActivity with the chosen InspectReport.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.mycase.MyCaseController;
import cn.com.pelrara.publicinspect.util.netaccess.resultresolve.TaskListDataSAXHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 核查任务列表：城市配置以它(infopersonal.InfoPersonalFragment3)为底部功能页时显示。
 * 列出服务端给当前用户(手机号)的核查任务，即类型4的案卷(getPublicReportList，由TaskListDataSAXHandler解析)；
 * 点击一条，以reportBO把任务交给CheckTaskActivity。每次回到本页重新加载，核查过的任务显示其新状态。
 */
public class TaskListFragment extends BaseFragment implements OnItemClickListener
{
    /**
     * Inflated once in onCreate and returned from onCreateView, so every recreated view reuses
     * this same tree.
     */
    private ViewGroup rootView;
    TextView emptyText;
    TaskListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.check_task_list, null);
        buildTitle("核查任务", true, rootView, R.id.check_task_title, R.id.check_task_back);
        // Pushes a back-button entry when the fragment is created, not each time it resumes.
        getMainActivity().addBackButton(new BackButtonItem("核查任务", null));
        emptyText = (TextView) rootView.findViewById(R.id.check_task_empty);
        adapter = new TaskListAdapter(getActivity());
        ListView listView = (ListView) rootView.findViewById(R.id.check_task_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        PageTracker.trackPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        String phone = MyCaseController.getCurrentUserPhone();
        // 没有手机号时不查询，如我的爆料列表(DownloadAsyncTask)提示关联手机号，点击转到个人信息页
        if (phone == null || "".equals(phone))
        {
            // showTasks clears the click listener and sets the "no tasks" text, so the phone
            // prompt and its listener must be set after this call.
            showTasks(new ArrayList());
            emptyText.setText("您还没有关联手机号，请点击此处关联！");
            emptyText.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    getMainActivity().switchTab(MainActivity.getBtnPos(BackButtonType.PERSONAL));
                }
            });
            return;
        }
        // loadTasks waits for the server reply, so it runs in doInBackground, and onPostExecute
        // passes its result to showTasks on the UI thread.
        new AsyncTask<String, Void, List>()
        {
            @Override
            protected List doInBackground(String... phone)
            {
                return loadTasks(phone[0]);
            }

            @Override
            protected void onPostExecute(List tasks)
            {
                showTasks(tasks);
            }
        }.execute(phone);
    }

    /** 当前用户的核查任务(第一页100条)；没有回复或服务端出错时为null */
    static List loadTasks(String phone)
    {
        // The request asks for report type 4 for this phone number, page 1 with up to 100 records,
        // so tasks beyond the first 100 are never listed.
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version='1.0' encoding='gb2312'?>");
        xml.append("<request>");
        xml.append("<product name='11'/>");
        xml.append("<function name='getPublicReportList'/>");
        xml.append("<params>");
        xml.append("<typeID>4</typeID>");
        xml.append("<cellPhone>").append(XmlUtil.escape(phone == null ? "" : phone)).append("</cellPhone>");
        xml.append("<pageNo>1</pageNo>");
        xml.append("<pageRecCount>100</pageRecCount>");
        xml.append("</params>");
        xml.append("</request>");
        CommonResult result = DataAccessFacade.getInstance().request(xml.toString());
        // A missing result or any non-zero error code gives null, which showTasks shows as a load
        // failure rather than as an empty list.
        if (result == null || result.getErrorCode() != 0)
        {
            return null;
        }
        return new TaskListDataSAXHandler(null).getBoList(result.getResultStr());
    }

    /**
     * Three outcomes: null shows "获取核查任务失败", an empty list shows "暂无核查任务", and a non-empty list
     * hides the text. Removing the listener means the link-phone click works only in the no-phone
     * case of onResume.
     */
    final void showTasks(List tasks)
    {
        adapter.setTasks(tasks);
        emptyText.setOnClickListener(null);
        emptyText.setText(tasks == null ? "获取核查任务失败" : "暂无核查任务");
        emptyText.setVisibility(tasks == null || tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // CheckTaskActivity reads the task from the "reportBO" extra, and every adapter item is
        // expected to be an InspectReport.
        Intent intent = new Intent(getActivity(), CheckTaskActivity.class);
        intent.putExtra("reportBO", (InspectReport) adapter.getItem(position));
        startActivity(intent);
    }
}
