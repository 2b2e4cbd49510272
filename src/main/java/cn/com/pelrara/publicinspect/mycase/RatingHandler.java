/*
 * Shows the outcome of a rating submission: what 0 gives a failure toast, and what 1 gives a
 * success toast, locks the rating bar and hides and disables the rate button, so that row cannot
 * be rated again; other codes only reach the base handler.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class RatingHandler extends Handler{
    final RatingDialogListener owner;
    RatingHandler(RatingDialogListener owner){
        this.owner = owner;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(owner.owner.context, "评分失败！", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(owner.owner.context, "评分成功！", Toast.LENGTH_SHORT).show();
                owner.owner.holder.ratingBar.setRateable(false);
                owner.owner.holder.rateButton.setVisibility(View.GONE);
                owner.owner.holder.rateButton.setClickable(false);
                break;
        }
        super.handleMessage(msg);
    }
}
