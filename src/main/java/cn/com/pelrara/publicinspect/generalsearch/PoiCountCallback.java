/*
 * Rewrites the POI section's item labels from a comma-separated string that must have exactly four
 * fields. It then posts PoiCountNotifier through the handler, so the adapter refreshes on the
 * handler's thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.ActionItem;
import cn.com.pelrara.publicinspect.AppLog;
import cn.com.pelrara.publicinspect.CommonUtil;

final class PoiCountCallback implements ResultCallback
{
  private final Handler handler;
  GeneralSearchFragment fragment;
  public PoiCountCallback(GeneralSearchFragment fragment,Handler handler)
  {
	  this.fragment=fragment;
	  this.handler=handler;
  }
  public void onResult(Object rlt)
  {
	if(rlt != null){
        String nums = (String) rlt;
        String[] ss = nums.split(",");
        // Any other field count is logged and ignored, leaving the labels and adapter unchanged.
        if(ss.length != 4){
			AppLog.d(fragment.tag, "获取在线poi数量失败，数据的长度不为PUBLIC_POI_NUMS_LENGTH4");
        	return;
        }
        int caseNum = 0;
        ActionItem action;
        for(SearchItem item:((SearchSection)fragment.sections.get(GeneralSearchFragment.poiSectionIndex)).items){
        	// Every item's data is cast to ActionItem, PUBLIC_REPORT items included.
        	action = (ActionItem)item.data;
	    	// Example: "9,2,3,4" labels CG_ANJIAN with fields 1 and 2 summed, （5）, and CG_JIGUAN
	    	// with field 3 as given, （4）. Field 0 is never read.
	    	if(item.getType().equalsIgnoreCase("CG_ANJIAN")){
	    		caseNum = CommonUtil.parseInt(ss[1],0)+CommonUtil.parseInt(ss[2],0);
	    		item.label =  action.getName()+ "（"+caseNum+"）";
	    	}else if(item.getType().equalsIgnoreCase("CG_JIGUAN")){
	    		item.label =  action.getName()+ "（"+ss[3]+"）";
	    	}else if(!item.getType().equals("PUBLIC_REPORT")){
	    		item.label =  action.getName()+ "（"+0+"）";
	    	}
		}
        handler.post(new PoiCountNotifier(this));
	}
  }
}
