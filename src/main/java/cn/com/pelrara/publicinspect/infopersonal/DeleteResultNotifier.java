/*
 * Runs on the handler's thread after a delete request and tells the user the outcome. It reaches
 * the adapter and its context through the thread, its listener and the list item.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/**
 * 结果通知
 *
 */
final class DeleteResultNotifier implements Runnable
{
    final DeleteHotPointThread thread;
    final boolean isSuccess;


    DeleteResultNotifier(final DeleteHotPointThread thread,
            final boolean isSuccess)
    {
        this.thread = thread;
        this.isSuccess = isSuccess;
    }

    public final void run()
    {
        if (isSuccess)
        {
            Toast.makeText(thread.listener.adapterItem.adapter.context, "删除成功",
                    Toast.LENGTH_SHORT).show();
            // On success the adapter is told to refresh, and the shared AppConfig counter is
            // decremented once for each successful deletion.
            thread.listener.adapterItem.adapter.notifyDataSetChanged();
            AppConfig.counterL--;
        }
        else
        {
            Toast.makeText(thread.listener.adapterItem.adapter.context, "删除失败，请重新删除",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
