/*
 * Shows a spinner of suggestion types and moves on to the next step of the suggestion flow.
 * initView starts getTypes, which fetches the type list with an XML request on a worker thread,
 * parses it with parseResult and fills the spinner back on the UI thread. The shared suggestTypes
 * field gates both reloading and the Next button. onClick needs a local profile with a name and
 * phone number; without one it offers registration, otherwise it asks the host activity to switch
 * fragments by the chosen type ID.
 */
package cn.com.pelrara.publicinspect.wzsuggest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalBO;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalDAO;
import cn.com.pelrara.publicinspect.infopersonal.PersonInfoActivity;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:  选择建议类型
 */
public class SuggestTypeChooseFragment extends BaseSuggestFragment implements android.view.View.OnClickListener
{
	private Spinner suggestType;
	private Button next;
	/**
	 * Only written on the UI thread; stays null until the first fetch completes.
	 */
	private List<SuggestTypeBO> suggestTypes;
	
	@Override
	public int getResourseId()
	{
		return R.layout.wz_suggest_type_choose;
	}
	@Override
	public void initView()
	{
		suggestType=(Spinner)mViewGroup.findViewById(R.id.suggest_type);
		next=(Button)mViewGroup.findViewById(R.id.next);
		next.setOnClickListener(this);
		
		// Called after the views are bound because the UI-thread callback sets the spinner's
		// adapter.
		getTypes();
	}
	
	private void getTypes()
    {
	   // Skips the network call when a non-empty list is already held, for example when the view
	   // is rebuilt.
	   if(suggestTypes==null||suggestTypes.size()==0)
	   {
		 new Thread(new Runnable(){
			@Override
			public void run()
			{
				String requestXML="<?xml version='1.0' encoding='gb2312'?>"
						+ "<request><function name='getSuggestType'/></request>";
				CommonResult commonResult=DataAccessFacade.getInstance().request(requestXML);
				// Parsing runs on the worker thread, so only the finished list crosses to the UI
				// thread.
				final List<SuggestTypeBO> types=parseResult(commonResult);
				
				mActivity.runOnUiThread(new Runnable() {
 					@Override
 				    public void run() 
 					{
						// Assigned here, not on the worker, so onClick never sees a list the
						// spinner does not show.
						suggestTypes=types;
						if(suggestTypes!=null&&suggestTypes.size()>0)
					    {	
							ArrayAdapter<SuggestTypeBO> adapter=new ArrayAdapter<SuggestTypeBO>(mActivity,
			 						R.layout.spinner_text,suggestTypes);
			 		        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			 		        suggestType.setAdapter(adapter);
					    }
					    else
						{
				           // An empty parse result counts as failure, so suggestTypes stays empty
				           // and Next does nothing.
				           Toast.makeText(mActivity, "获取建议类型列表失败", Toast.LENGTH_SHORT).show();
						}
				    }	 
			    }
		     );
		   }
		}).start();
		}
    }
	
	// 解析 {SUGGESTTYPENUM=..,SUGGESTTYPENAME=..} 形式的结果，两个字段的先后顺序不定
	protected List<SuggestTypeBO> parseResult(CommonResult commonResult) 
	{
		List<SuggestTypeBO> list=new ArrayList<SuggestTypeBO>();
	    // The records are read from the error-description text, and each pass of the loop cuts
	    // that text down so the next record comes first.
	    String result=commonResult.getErrorDesc();
	    while(result.contains("SUGGESTTYPENUM="))
	    {
	     // Example "{SUGGESTTYPENUM=1,SUGGESTTYPENAME=Web}": the number comes first, so the ID is
	     // read up to the comma and the name up to the closing brace.
	     if(result.indexOf("SUGGESTTYPENUM=")<result.indexOf("SUGGESTTYPENAME="))
	     {  
	    	int index=result.indexOf("SUGGESTTYPENUM=")+"SUGGESTTYPENUM=".length();
	    	result=result.substring(index);
	    	String typeidStr=result.substring(0,result.indexOf(","));
	    	// Throws NumberFormatException if the text between the key and the delimiter is not an
	    	// integer.
	    	int typeid=Integer.parseInt(typeidStr);
	    	
	    	int index2=result.indexOf("SUGGESTTYPENAME=")+"SUGGESTTYPENAME=".length();
	    	result=result.substring(index2);
	    	String typename=result.substring(0, result.indexOf("}"));
	    	
	    	SuggestTypeBO bo=new SuggestTypeBO(typeid,typename);
	    	list.add(bo);
	     }
	     else
	     {
		    	// Name-first case such as "{SUGGESTTYPENAME=Web,SUGGESTTYPENUM=2}", where the name
		    	// ends at the comma and the ID at the brace.
		    	int index2=result.indexOf("SUGGESTTYPENAME=")+"SUGGESTTYPENAME=".length();
		    	result=result.substring(index2);
		    	String typename=result.substring(0, result.indexOf(","));
		    	
		    	int index=result.indexOf("SUGGESTTYPENUM=")+"SUGGESTTYPENUM=".length();
		    	result=result.substring(index);
		    	String typeidStr=result.substring(0,result.indexOf("}"));
		    	int typeid=Integer.parseInt(typeidStr);
		    	
		    	SuggestTypeBO bo=new SuggestTypeBO(typeid,typename);
		    	list.add(bo);
	     }
	    }
		return list;
	}
	@Override
	public void onClick(View v)
	{ 
	  // Ignores clicks until the type list has loaded.
	  if(suggestTypes==null||suggestTypes.size()==0)
	  {
		return; 
	  }
	  if(!isRegister())
	  {  	 
		  new AlertDialog.Builder(mActivity)
	      .setTitle("提示")
	      .setMessage("你尚未注册，请先注册")
	      .setPositiveButton("去注册",new DialogInterface.OnClickListener()
	      {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {   
	          Intent intent=new Intent();
	          intent.setClass(mActivity,PersonInfoActivity.class);
	          mActivity.startActivity(intent);
	          // The current activity closes, so the user returns to the suggestion flow from the
	          // start.
	          mActivity.finish();
	          dialog.dismiss();
	        }
	      }).show();
	  }
	  else 
	  {
		  int type=((SuggestTypeBO)suggestType.getSelectedItem()).getTypeID();
		  // Only IDs 1 and 2 lead anywhere; any other selection leaves the screen unchanged.
		  if(type==1)
		  {
		    mActivity.setFragment(WZSuggestActivity.FEEDBACK_FRAGMENT);
		  }
		  if(type==2)
		  {
			  mActivity.setFragment(WZSuggestActivity.WEB_FRAGMENT);
		  }
	  }
	}
	private boolean isRegister()
	{
	  // Registration is judged only from locally stored personal info, with no server check.
	  InfoPersonalDAO infoPersonalDAO=new InfoPersonalDAO();
	  InfoPersonalBO bo=infoPersonalDAO.queryCurinfoPersonal();
	  if(bo!=null)
	  {
		String name= bo.getName();
		String telPhone=bo.getTelPhone();
		if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(telPhone))
		{
		  return true;	
		}
	  }
	  return false;
	}
}
