/*
 * Confirm-button handler for deleting a hot point. It closes the dialog, then starts a
 * DeleteHotPointThread so the server call runs off the UI thread.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;
import android.os.Handler;

import cn.com.pelrara.publicinspect.NumberParser;

/**
 * 删除热点确认对话框的点击监听
 *
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final HotVerifyListActivity.ItemListener adapterItem;

    DeleteConfirmListener(final HotVerifyListActivity.ItemListener adapterItem)
    {
        this.adapterItem = adapterItem;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        // Items whose poi ID does not parse to a positive number are never sent to the server, and
        // nothing is shown to the user for them.
        if(NumberParser.parseInt(adapterItem.item.getPoiId(), 0) <= 0)
        {
            return;
        }

        // 更新服务器
        Handler mhandler = new Handler();
        // The Handler is created in this click callback, which runs on the UI thread, so the
        // worker can post its result back there.
        DeleteHotPointThread deleteThread = new DeleteHotPointThread(this, mhandler);
        deleteThread.start();
    }
}
