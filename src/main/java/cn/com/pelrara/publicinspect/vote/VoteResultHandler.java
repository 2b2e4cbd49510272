/*
 * Handles results on the thread that created it, which is the main thread in
 * VoteActivity.onCreate, switching on Message.arg1. 1 makes the survey editable and shows submit.
 * 2 reloads. 3 means submitted: a toast and a reload. 5 and 6 reset to view-only pages. 4 reports
 * a failure, chosen by arg2. Codes it does not list are ignored. Each case works on VoteActivity's
 * shared fields, mainly through showCurrentPage, resetVote and loadSurveyDetails.
 */
package cn.com.pelrara.publicinspect.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 应用场景:调查页面信息 提交的结果信息返回并提示用户
 */
final class VoteResultHandler extends Handler {
    
    final VoteActivity activity;
    
    VoteResultHandler(VoteActivity voteactivity) {
        activity = voteactivity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
        case 1:
            // editable is set before showCurrentPage, so the page built now gets an editable
            // adapter.
            activity.editable = true;
            activity.rightButton.setVisibility(View.VISIBLE);
            activity.showCurrentPage();
            break;
        
        case 3:
            activity.showToast("投票成功,感谢您的参与和支持");
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Loads the survey again: the server's counts now include this vote, and as answered
            // (5) it is shown view-only, as on reopening. resetVote turns editing off and hides the
            // submit button, so after 5 or 6 the answers can only be viewed.
            activity.loadSurveyDetails();
            break;
        
        case 5:
            activity.showToast("您已经参与过此项调查，可以查看结果");
            activity.resetVote();
            break;
        
        case 2:
            // 调用调查信息
            activity.loadSurveyDetails();
            break;
        
        case 6:
            activity.showToast("对不起，未知异常，只可以查看结果");
            activity.resetVote();
            break;
        
        case 4:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // arg2 carries a failure code. Any code not listed still dismisses the dialog but
            // shows no toast.
            switch (msg.arg2) {
            case -3: 
                activity.showToast("对不起，您已经参与过此项调查");
                break;
            
            case -999:
                activity.showToast("网络连接错误，请检查您的网络连接是否正常");
                break;
            
            case -1: 
            case -2: 
                activity.showToast("对不起，没有对应调查或者调查已结束");
                break;
            
            case -5:
            case -4:
            case -400:
                activity.showToast("对不起，数据非法，请退出后再试");
                break;
            
            case -10:
                //该手机号不能为空
                activity.showToast("对不起，手机号码不能为空");
                break;
            
            case -6:
                activity.showToast("返回积分失败");
                break;
            }
            break;
        }
        // Handler's own handleMessage does nothing, so this has no further effect.
        super.handleMessage(msg);
    }
}
