/*
 * Drives the item update screen from broadcasts. Progress moves the bar and percentage, and
 * list-items-undone shows a toast and closes the screen. List-items-done relays a rule-done
 * broadcast for Law and schedules UpdateFinisher after 500 ms. Other actions are ignored.
 */
package cn.com.pelrara.publicinspect.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;

final class UpdateReceiver extends BroadcastReceiver
{
	final UpdateActivity activity;

	UpdateReceiver(UpdateActivity updateActivity)
	{
		activity = updateActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
	    String action = intent.getAction();
	    if("cn.com.pelrara.publicinspect.update.UPDATE_ITEM_PROGRESS".equals(action)){
	        int size = intent.getIntExtra("size", 0);
	        int gotoSum = activity.totalSize;
	        
	        // Skips the -10 and -20 markers and an unset total. The percentage uses long
	        // arithmetic and is capped at 100; for example, 300 of 1200 bytes shows 25%.
	        if(activity.updateName != null && size >= 0 && gotoSum > 0){
	            activity.progressBar.setProgress(size);
	            int status = (int)(size*100L/gotoSum>=100?100:  size*100L/gotoSum);
	            activity.progressText.setText(""+status + "%");
	        }
	    }else if("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_UNDONE".equals(action)){
	    	//sql更新 失败或未完成
            Toast.makeText(context,"下载异常,请联系管理员删除sdcard中未下载完成的程序", Toast.LENGTH_LONG).show();
			activity.finish();
	    }else if("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_DONE".equals(action)){
	    	//sql更新完成
	    	String lawAction = "";
	    	// For items other than Law, the relayed intent has an empty action.
	    	if("Law".equals(activity.updateName)){//更新Law完成
				lawAction = "cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE";
			}
	    	Intent lawIntent = new Intent(lawAction);
			activity.sendBroadcast(lawIntent);
			
			try
			{
				Handler handler = new Handler();
				Runnable run = new UpdateFinisher(this);
				handler.postDelayed(run, 500);
			} catch (Exception e)
			{
				LogUtil.logError("[UpdateActivity]", "延时进度条出错");
			}
	    } 
            	
	}
}
