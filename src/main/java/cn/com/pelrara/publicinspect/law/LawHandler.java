package cn.com.pelrara.publicinspect.law;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class LawHandler extends Handler {
	
	final LawActivity activity;
	
	public LawHandler(LawActivity law) {
		this.activity = law;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        // For what 1, arg1 equal to 2 hides the keyword widget and any other value shows it. What
        // 2 handles the activity's current intent again, and other codes are ignored.
        switch (msg.what) {
        	case 1:
				if (2 == msg.arg1) {
					activity.keyWordWidget.setVisibility(View.GONE);						
				} else {
					activity.keyWordWidget.setVisibility(View.VISIBLE);
				}
        		break;
        	case 2:
        		LawActivity.handleIntent(activity, activity.getIntent());
        		break;
        	default:
        		break;
       	 }
    }

}
