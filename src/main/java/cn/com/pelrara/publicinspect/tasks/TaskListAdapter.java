/*
 * setTasks swaps the backing list and refreshes the view. getView parses each task's media string
 * into a temporary InspectReport to decide whether the photo button shows. openPhoto either opens
 * the image file or runs MultimediaDownloadTask with open and error callbacks bound to this
 * adapter.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.mycase.CaseDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 核查任务列表的行：任务描述、地址和状态；任务带照片时，“查看照片”打开第一张，本地没有时先下载
 */
final class TaskListAdapter extends BaseAdapter
{
    final Context context;
    private List tasks = new ArrayList();

    TaskListAdapter(Context context)
    {
        this.context = context;
    }

    /** null时列表为空 */
    final void setTasks(List tasks)
    {
        this.tasks = tasks == null ? new ArrayList() : tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tasks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Rows carry no view holder, so each bind looks up its views with findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.check_task_list_item, null);
        }
        InspectReport task = (InspectReport) tasks.get(position);
        ((TextView) convertView.findViewById(R.id.check_task_content)).setText(task.getContent());
        ((TextView) convertView.findViewById(R.id.check_task_address)).setText(task.getAnjianAddr());
        ((TextView) convertView.findViewById(R.id.check_task_state)).setText(CaseDao.getStatusText(task.getStateId()));
        // 任务的多媒体名称(MEDIASTR)解析为下载地址和本地路径
        InspectReport media = new InspectReport();
        // The media string is parsed into a separate InspectReport, so the task itself is not
        // changed.
        media.parseMediaList(task.getMediaPath());
        final ArrayList<MultimediaInfo> images = media.getImageList();
        Button photoButton = (Button) convertView.findViewById(R.id.check_task_photo);
        photoButton.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row opens the image of the task it
        // now shows.
        photoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This is reached only when the button is visible, which needs images to be
                // non-empty.
                openPhoto(images.get(0));
            }
        });
        return convertView;
    }

    final void openPhoto(MultimediaInfo image)
    {
        // Existence is checked at the path returned by getUrl; if no file is there, the download
        // below starts instead.
        File file = new File(image.getUrl());
        if (file.exists())
        {
            FileUtil.openFile(context, file);
        }
        else
        {
            MultimediaDownloadTask task = new MultimediaDownloadTask(context);
            // On success the callback gets this same File object to open.
            task.setSuccessListener(new TaskListOpenCallback(this, file));
            task.setFailListener(new TaskListErrorCallback(this));
            // The parameter order is local path, then URL.
            task.execute(new String[] { image.getLocalPath(), image.getUrl() });
        }
    }
}
