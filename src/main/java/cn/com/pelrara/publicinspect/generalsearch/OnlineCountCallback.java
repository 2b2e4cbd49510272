/*
 * Receives a comma-separated count string and writes its first three values into the labels of the
 * report section's first three items. It then posts OnlineCountNotifier through the handler, so
 * the adapter refresh runs on the handler's thread.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import cn.com.pelrara.publicinspect.ReportLabels;

final class OnlineCountCallback implements ResultCallback
{
  private final Handler handler;
  GeneralSearchFragment fragment;
  public OnlineCountCallback(GeneralSearchFragment fragment,Handler handler)
  {
	  this.fragment=fragment;
	  this.handler=handler;
  }
  public void onResult(Object rlt)
  {
	// A null result leaves the labels untouched and posts nothing. A non-null result needs at
	// least three fields and the section at least three items. Example: "3,5,7" ends the labels
	// with （3）, （5）, （7）.
	if(rlt != null){
        String nums = (String) rlt;
        String[] ss = nums.split(",");  
        ((SearchSection)fragment.sections.get(GeneralSearchFragment.reportSectionIndex)).items.get(0).label = ReportLabels.firstCountLabel+"（"+ss[0]+"）";
        ((SearchSection)fragment.sections.get(GeneralSearchFragment.reportSectionIndex)).items.get(1).label = ReportLabels.secondCountLabel+"（"+ss[1]+"）";
        ((SearchSection)fragment.sections.get(GeneralSearchFragment.reportSectionIndex)).items.get(2).label = ReportLabels.thirdCountLabel+"（"+ss[2]+"）";
        // The refresh is posted rather than called here, so notifyDataSetChanged runs on the
        // handler's thread.
        handler.post(new OnlineCountNotifier(this));
	}
  }
}
