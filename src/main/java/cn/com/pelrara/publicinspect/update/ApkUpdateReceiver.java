/*
 * Drives the APK update screen from broadcasts. Progress broadcasts move the bar and percentage,
 * and the cancel broadcast shows a toast and closes the screen. Any other action schedules
 * ApkUpdateFinisher half a second later on a Handler, which fills the bar and then finishes.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

final class ApkUpdateReceiver extends BroadcastReceiver
{
	final ApkUpdateActivity activity;

	ApkUpdateReceiver(ApkUpdateActivity updateActivity)
	{
		activity = updateActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
	    String action = intent.getAction();
	    if("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_PROGRESS".equals(action)){
	        int size = intent.getIntExtra("size", 0);
	        int gotoSum = activity.totalSize;
	        
	        // Negative sizes such as the -10 and -20 markers UpdateBusiness sends are skipped
	        // here. An unknown total is also skipped, which keeps the division below from dividing
	        // by zero.
	        if(activity.apkName != null && size >= 0 && gotoSum > 0){
	            activity.progressBar.setProgress(size);
	            // The percentage is computed in long to avoid int overflow and capped at 100; for
	            // example, 750 of 1000 bytes shows 75%.
	            int status = (int)(size*100L/gotoSum>=100?100:  size*100L/gotoSum);
	            activity.progressText.setText(""+status + "%");
	        }
	    } else if("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_UNDONE".equals(action)){
            Toast.makeText(context,"当前下载已经取消", Toast.LENGTH_LONG).show();
            LogUtil.logVerbose("[ApkUpdateActivity]", "第一次finish");
			activity.finish();
	    }else {
	    	try
			{
				Handler handler = new Handler();
				Runnable run = new ApkUpdateFinisher(this);
				handler.postDelayed(run, 500);
			} catch (Exception e)
			{
				LogUtil.logError("[ApkUpdateActivity]", "延时进度条出错");
			}
	    }
	             	
	}
}
