/*
 * Submits a single-unit credit exchange in the background and, on success, updates the activity's
 * points in memory, on screen and in shared preferences. The activity's progress dialog is shown
 * first, then CreditRuleDao.exchangeMark is called with a freshly built unique id. Afterwards
 * every rule slot is relabelled against the new total.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 向服务器提交一次积分兑换
 */
public final class ExchangeTask extends AsyncTask<Object, Object, Object> {
    private int ruleId=0;
    private int count=0;
    private int mark=0;
    private String phone=null;
    final CreditHuaFeiActivity activity;

    public ExchangeTask(CreditHuaFeiActivity activity, int ruleId, int mark, String phone) {
    	this.activity = activity;
        this.ruleId = ruleId;
        // count is fixed at 1, so each task exchanges one unit of the rule.
        this.count=1;
        this.mark=mark;
        this.phone=phone;
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        if(activity.progressDialog!=null){     
            activity.progressDialog.show();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(final Object... arg0) {
        // A missing phone or a non-positive rule id skips the request, and the resulting null
        // shows the failure toast.
        if(phone==null||phone.equals("")||ruleId<=0||count==0){
            return null;
        }         
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // The id is the phone, then a 12-digit yyMMddHHmmss timestamp, then a zero-padded random
        // number from 0 to 9999; a random 42, for example, gives the suffix "0042".
        String uniqueID=phone+sdf.format(new Date())+String.format("%04d", new Random().nextInt(10000));
        return CreditRuleDao.exchangeMark(ruleId,count,mark,phone,uniqueID);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected void onPostExecute(final Object result) {        
        // Results are applied only while the activity still holds a live purchaseTask, and the
        // dialog is dismissed only inside this check.
        if (activity.purchaseTask != null && !activity.purchaseTask.isCancelled()) {            
            if(activity.progressDialog!=null ){      
                activity.progressDialog.dismiss();            
        }
            if(result!=null){                
                
            	// Spent points move from the available total to the pending total; for example,
            	// 500 points and a mark of 200 leave 300 available and add 200 pending.
            	activity.points=activity.points-mark;
            	activity.pendingPoints=activity.pendingPoints+mark;
            	activity.pointsView.setText("当前可用积分:"+activity.points);				
                // Both totals are stored as strings under SP_USER_INFO so later screens read the
                // new values.
                SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_CURMARK", activity.points+"");
                SharedPrefTool.setValue("SP_USER_INFO", "USER_INFO_EXCMARK", activity.pendingPoints+"");
                
				if (activity.items != null) {
					for (int j = 0; j < activity.items.length; j++) {
						CreditRule defaultItem = activity.items[j];
						if (defaultItem != null) {
							// A slot reads "可以兑换" only when its score is nonzero and no more than
							// the remaining points.
							if (defaultItem.getScore() <= activity.points && defaultItem.getScore()!=0) {
								activity.topTexts[j].setText("可以兑换");
							} else {
								activity.topTexts[j].setText("积分不足");
							}
						}
					}
				}		
                Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();			
            }else{
                Toast.makeText(activity, "兑换失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
