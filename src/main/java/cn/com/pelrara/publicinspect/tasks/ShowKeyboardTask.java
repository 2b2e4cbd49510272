/*
 * Timer task that opens the soft keyboard for the name field and leaves the input method manager
 * in the activity's shared field; when scheduled on a Timer, it runs on that Timer's thread.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{
    final CheckTaskActivity activity;

    ShowKeyboardTask(CheckTaskActivity activityParam)
    {
        activity = activityParam;
    }

    @Override
    public final void run()
    {
        // 输入法管理器
        activity.inputMethodManager = (InputMethodManager) activity.nameEdit
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 打开输入法
        activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
    }
}
