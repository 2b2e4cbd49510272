/*
 * Hosts the suggestion flow's fragments in one container and swaps them by class name, starting
 * with the type-choice step. The public fragment field holds whichever fragment is shown, and the
 * activity uses it to forward photo results to the feedback step and to send the back key to the
 * web step's page history.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.pelrara.publicinspect.R;

public class WZSuggestActivity  extends FragmentActivity
{
	public BaseSuggestFragment fragment;
	/**
	 * Package prefix, so each constant below is a fully qualified name that Class.forName can
	 * load.
	 */
	public static final String BASE_FRAGMENT="cn.com.pelrara.publicinspect.wzsuggest.";
	public static final String TYPE_CHOOSE_FRAGMENT=BASE_FRAGMENT+"SuggestTypeChooseFragment";
	public static final String FEEDBACK_FRAGMENT=BASE_FRAGMENT+"SuggestFeedbackFragment";
	public static final String WEB_FRAGMENT=BASE_FRAGMENT+"SuggestWebFragment";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.wz_suggest);
	  initView();
	  initFragment();
    }
    private void initView()
    {
      Button back=(Button)findViewById(R.id.wzweb_back);
      back.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) 
        {
          finish();
        } 	  
      });
    }
    private void initFragment()
    {
    	setFragment(TYPE_CHOOSE_FRAGMENT);
    }
    public void setFragment(String fragmentName)
	{
	   FragmentManager manager=getSupportFragmentManager();
	   FragmentTransaction transaction=manager.beginTransaction();
	   Class<?> clazz;
	   try
	   {
	      clazz = Class.forName(fragmentName);
		  // Reflection needs a public no-argument constructor on the named class.
		  fragment=(BaseSuggestFragment) clazz.newInstance();
		  // No back stack is added, so each replace drops the previous step.
		  transaction.replace(R.id.fragment, fragment).commit();
       } 
	   catch (ClassNotFoundException e)
	   {
		  e.printStackTrace();
       } 
	   catch (InstantiationException e)
	   {
		  e.printStackTrace();
  	   } 
	   catch (IllegalAccessException e) 
	   {
		  e.printStackTrace();
	   }
	 }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
       // Other request codes and cancelled results are ignored.
       if(resultCode == Activity.RESULT_OK&&(requestCode==1||requestCode==2)) 
  	   {  	
	     // If the shown fragment is not the feedback step, the cast fails and the empty catch
	     // drops the result.
	     try
	     {
	      ((SuggestFeedbackFragment)fragment).addPhotoResult(this, requestCode, data);
	     }
	     catch(Exception e)
	     {
	     }
	   }
     }
    @Override
  	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean value = false;
		// The back key first steps back through the web page history and only closes the activity
		// when there is none.
		if (fragment instanceof SuggestWebFragment && keyCode == KeyEvent.KEYCODE_BACK && ((SuggestWebFragment) fragment).webview.canGoBack())
		{
			((SuggestWebFragment) fragment).webview.goBack();
			value = true;
		} 
		else
		{
			value = super.onKeyDown(keyCode, event);
		}
	    return value;
	} 
}
