/*
 * Searches law content for one region and category off the main thread and hands the resulting
 * list to a callback. The constructor reads the current and new rule versions from city-specific
 * preferences, so the search method is chosen by the versions stored when the task was built, not
 * when it runs.
 */
package cn.com.pelrara.publicinspect.law;

import android.os.AsyncTask;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.List;

public final class LawSearchTask extends AsyncTask{
	
	private LawListCallback callback ;
	 
    private List rules ;
    
    private String currentRuleVersion;
    
    private String newRuleVersion;
    
    private String regionId;
    
    private String categoryId;
    
    private int resultFlag = 0;
    
	public LawSearchTask(String regionId, String categoryId) {
		this.regionId = regionId;
		this.categoryId = categoryId;
		currentRuleVersion = SharedPrefTool.getValue("SP_CUR_RULE" + AppConfig.getCityCode(),
        		"APK_VERSION_ID", "");
    	newRuleVersion = SharedPrefTool.getValue("SP_NEW_RULE" + AppConfig.getCityCode(),
        		"APK_VERSION_ID", "");
	}
    
	@Override
	protected final Object doInBackground(Object[] params) {
        // An empty new version, or one equal to the current version ignoring case such as v3
        // against V3, means no pending update, so the plain search runs.
        if (newRuleVersion.equals("") || newRuleVersion.equalsIgnoreCase(currentRuleVersion)) {//没有可更新的版本
        	LawLocalDao dao = new LawLocalDao();
        	rules = dao.searchLawContent(regionId,categoryId);
		} else {
			LawLocalDao dao = new LawLocalDao();
			rules = dao.searchLawContentParallel(regionId,categoryId);
            resultFlag = 1;
		}
		return null;
	}
	  
	@Override
	protected final void onPostExecute(Object result) {
        // Without a callback the search still runs but its result is dropped.
        if (callback != null) {
        	callback.onLawListLoaded(rules);
        }
	}
	 
	public void setCallback(LawListCallback callback) {
		this.callback = callback;
	}
}
