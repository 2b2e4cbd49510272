/*
 * A Runnable whose run does nothing; SelectMapClickListener posts it, and it only keeps a
 * reference to that listener.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class EmptyTask implements Runnable
{

    EmptyTask(SelectMapClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public final void run()
    {
    }

    final SelectMapClickListener listener;
}
