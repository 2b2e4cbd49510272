/*
 * Loads law types for one query key off the main thread and passes the list to a callback. A list
 * already held in LawActivity.lawList is reused as is; otherwise preferNew and the stored versions
 * choose which rule set is queried.
 */
package cn.com.pelrara.publicinspect.law;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;

public final class LocalLawLoadTask extends AsyncTask{
	
	private LawListCallback callback ;
	 
    private ArrayList localRules ;
    
    private boolean preferNew;
     
    private String currentRuleVersion;
    
    private String newRuleVersion;
    
    private int resultFlag = 0;
    
    public LocalLawLoadTask() {
    	currentRuleVersion = SharedPrefTool.getValue("SP_CUR_RULE" + AppConfig.getCityCode(),
        		"APK_VERSION_ID", "");
    	newRuleVersion = SharedPrefTool.getValue("SP_NEW_RULE" + AppConfig.getCityCode(),
        		"APK_VERSION_ID", "");
	}
    
	@Override
	protected final Object doInBackground(Object[] params) {
		// execute must receive a String array whose first element is the query key.
		String[] keys = (String[]) params;//传递过来的查询条件
        if (LawActivity.lawList != null) {//如果list不为空，直接把lawlist拿来用
            localRules = LawActivity.lawList;
        } else {
            // The newer set is read only when preferNew is true and the stored new version is
            // non-empty and differs from the current one ignoring case; otherwise the main set is
            // read.
            if (preferNew && !newRuleVersion.equals("") && !newRuleVersion.equalsIgnoreCase(currentRuleVersion)) {//查询新体系
	        	LawLocalDao dao = new LawLocalDao();
	        	localRules = dao.loadLawTypes(keys[0]);
	        	resultFlag = 1;
	        } else {//查询主体系
	        	localRules = LawLocalDao.fetchLawTypes(keys[0]);
	        }
        }
		return null;
	}
	  
	@Override
	protected final void onPostExecute(Object result) {
        if (callback != null) {
        	callback.onLawListLoaded(localRules);
        }
	}
	 
	public void setPreferNew(boolean preferNew) {
        this.preferNew = preferNew;
    }
	
	public void setCallback(LawListCallback callback) {
		this.callback = callback;
	}
}
