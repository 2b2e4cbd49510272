/*
 * Runnable that asks the input method manager to show the soft keyboard for the activity's
 * description field; it does not change focus or text.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable
{
    final CheckTaskActivity activity;

    ShowKeyboardRunnable(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void run()
    {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.descEdit, 0);
    }
}
