/*
 * Turns an update check result into either a no-update toast or a new rule record handed to the
 * activity for an update prompt.
 */
package cn.com.pelrara.publicinspect.law;

import cn.com.pelrara.publicinspect.update.RuleUpdateListener;
import cn.com.pelrara.publicinspect.update.UpdateItem;

final class LawUpdateCallback implements RuleUpdateListener{
	
	final LawActivity activity;
	
	LawUpdateCallback(LawActivity law) {
		this.activity = law;
	}
	
	/**
	 * 检查返回的更新信息，有新版本时提示更新
	 */
	@Override
	public final void onResult(final UpdateItem updateItem) {
        // A null result, an empty version, or a version equal to the activity's current rule id
        // ignoring case counts as no update.
        if (updateItem == null
                || "".equals(updateItem.getVersion())
                || activity.currentRuleId.equalsIgnoreCase(updateItem.getVersion())) {
            // 没有可更新的版本
        	activity.mainHandler.post(new NoUpdateToast(this));
        } else {
        	// newRuleInfo needs at least five slots; they are filled in this fixed order before
        	// postRuleUpdate receives the array.
        	activity.newRuleInfo[0] =  updateItem.getVersion();
        	activity.newRuleInfo[1] = updateItem.getItemName();
        	activity.newRuleInfo[2] = updateItem.getVersionCode() + "";
        	activity.newRuleInfo[3] = updateItem.getExtra();
        	activity.newRuleInfo[4] = updateItem.getInstallPath();
        	activity.postRuleUpdate(activity.newRuleInfo);
        }
	}
}
