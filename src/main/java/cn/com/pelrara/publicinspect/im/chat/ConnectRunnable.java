/*
 * Calls connect() on whatever connection the manager holds when the thread runs, so
 * IMManager.connect can return at once; any exception is only printed, and nothing retries.
 */
package cn.com.pelrara.publicinspect.im.chat;

final class ConnectRunnable implements Runnable
{
    ConnectRunnable(IMManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        try
        {
            manager.getConnection().connect();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final IMManager manager;
}
