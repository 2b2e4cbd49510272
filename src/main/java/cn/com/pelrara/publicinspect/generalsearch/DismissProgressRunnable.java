/*
 * Closes the owning SwitchActivity's progress dialog when ListLoadCallback posts it through its
 * Handler, and does nothing if no dialog exists.
 */
package cn.com.pelrara.publicinspect.generalsearch;

/**
 * 延后关闭等待框
 *
 *
 */
final class DismissProgressRunnable implements Runnable {
    final ListLoadCallback outer;

    DismissProgressRunnable(ListLoadCallback listLoadCallback) {
        outer = listLoadCallback;
    }

    public void run() {
        if (outer.activity.progressDialog != null)
            outer.activity.progressDialog.dismiss();
    }
}
