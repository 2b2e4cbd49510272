/*
 * Mirrors the WebView's page-load progress onto HelpActivity's window progress.
 */
package cn.com.pelrara.publicinspect.help;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpChromeClient extends WebChromeClient
{
  HelpActivity activity;
  HelpChromeClient(HelpActivity activity){
	this.activity = activity;
  }
  @Override
  public void onProgressChanged(WebView view, int newProgress) 
  {   
	  // Scales 0–100 to setProgress's 0–10000 range, so 50 becomes 5000.
	  activity.setProgress(newProgress * 100);   
  }   
}
