/*
 * Runs ImageLoader's queued BitmapLoadTasks one at a time from a thread that waits on its own
 * monitor. wakeUp, resumeLoading and stopLoading notify it. dispatchReady is cleared on each
 * dispatch and set again by resumeLoading when a task finishes, and exitRequested makes run
 * return.
 */
package cn.com.pelrara.publicinspect;

/**
 * 下载并显示图片进程
 */
final class LoaderThread extends Thread
{
    /**
     * 停止加载
     */
    public final synchronized void stopLoading()
    {
        exitRequested = true;
        notify();
    }

    /**
     * 恢复加载
     */
    public final synchronized void resumeLoading()
    {
        dispatchReady = true;
        this.notify();
    }

    /**
     * 唤醒进程
     */
    public final synchronized void wakeUp()
    {
        this.notify();
    }

    /**
     * 进程运行方法
     */
    @Override
    public final synchronized void run()
    {
        while (true)
        {
            // Exit takes priority over pending work, and a task is popped only after the previous
            // one has reported back; an empty stack or a running task leads to wait.
            if (((dispatchReady) && (!loader.pending.isEmpty())) || (exitRequested))
            {
                if (!exitRequested)
                {
                    dispatchReady = false;

                    synchronized (loader.pending)
                    {
                        final BitmapLoadTask bitLoader = (BitmapLoadTask)loader.pending.pop();
                        bitLoader.execute(new Void[0]);
                        continue;
                    }
                }
                return;
            }

            try
            {
                this.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    LoaderThread(ImageLoader loader)
    {
        super();
        this.loader = loader;
    }

    private volatile boolean dispatchReady = true;
    private volatile boolean exitRequested = false;
    private final ImageLoader loader;
}
