/*
 * Dispatches a clicked website search item by its type and url. Types "ecology" and "all" open
 * SimpleServiceWebsiteActivity with type "ecology" or "public". For any other non-empty type, the
 * item's WebsiteItem url chooses between a browser view, launching another app, or an in-app
 * activity found by class name. An empty type does nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.home.XGridViewAdapter;
import cn.com.pelrara.publicinspect.website.SimpleServiceWebsiteActivity;
import cn.com.pelrara.publicinspect.website.WebsiteItem;

public final class WebsiteItemClickListener
  implements ItemClickListener
{
	private Context context = null;
	
	public WebsiteItemClickListener(Context context) {
		this.context = context;
	}
	public final void onItemClick(SearchItem paramSearchItem)
	{ 
		// The type must be non-null, because equals is called on it; only the empty string skips
		// all handling.
		if (!paramSearchItem.getType().equals("")){
			if (paramSearchItem.getType().equalsIgnoreCase("ecology")) {
				Intent simpleworkIntent = new Intent(context, SimpleServiceWebsiteActivity.class);
				simpleworkIntent.putExtra("type", "ecology");
				context.startActivity(simpleworkIntent);
			} else if (paramSearchItem.getType().equalsIgnoreCase("all")) {
				Intent simpleserviceIntent = new Intent(context, SimpleServiceWebsiteActivity.class);
				simpleserviceIntent.putExtra("type", "public");
				context.startActivity(simpleserviceIntent);
			}
			else {
				// Past the two named types, the item's data must be a WebsiteItem with a non-null
				// url.
				WebsiteItem actionItem = ((WebsiteItem) paramSearchItem.getData());
				// Only urls starting with "http:" or "https:" go to a browser; a failed launch is ignored.
				if(actionItem.getUrl().startsWith("http:") || actionItem.getUrl().startsWith("https:")){
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(actionItem.getUrl()));
						context.startActivity(intent);
					} catch (Exception localException) {
					}
				}else{
	    	    	Intent intent = new Intent();
	    	    	// The literal "other_app" starts another app's splash activity through an
	    	    	// explicit component. If startActivity throws, for example because that app is
	    	    	// not installed, a toast is shown and XGridViewAdapter is asked to download
	    	    	// and install "stcbus.apk". A second toast follows if that also throws.
	    	    	if("other_app".equals(actionItem.getUrl())){
	    	    		String actionUrl = "com.seari.realtimebus";
						try {
							intent.setComponent(new ComponentName(actionUrl,actionUrl+".activity.SplashActivity"));// 设置包名和类名
							context.startActivity(intent);
						} catch (Exception ex) {
							try{
								Toast.makeText(context, "正在后台下载中，请稍后...", Toast.LENGTH_SHORT).show();
								XGridViewAdapter.downLoadAndInstallAPK(context, "stcbus.apk");
							}catch(Exception e){
								Toast.makeText(context, "该功能开发中，敬请期待", Toast.LENGTH_SHORT).show();
							}
						}
	    	    	}else{
						try {
	    	                // Any other url is a class name relative to
	    	                // cn.com.pelrara.publicinspect, e.g. "help.HelpActivity"; an unknown
	    	                // name only prints a stack trace.
	    	                Class<?> clazz = Class.forName("cn.com.pelrara.publicinspect." + actionItem.getUrl());
	    	    	    	intent.setClass(context, clazz);
	    	    	    	// Every class-name target receives helpType "2", whatever class it is.
	    	    	    	intent.putExtra("helpType", "2"); 
	    	    	    	context.startActivity(intent);
	    	            } catch (ClassNotFoundException e) {
	    	            	e.printStackTrace();
	    	            }
	    	    	}
				}
			}
		}
	}
}
