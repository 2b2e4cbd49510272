/*
 * Rating confirm handler: closes the dialog, then submits the rating bar's value with the report's
 * unique ID, or an empty string when that ID is null, and reports the outcome to a RatingHandler.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;

final class RatingDialogListener implements DialogInterface.OnClickListener {
    final MyCaseListAdapter$7 owner;
    RatingDialogListener(MyCaseListAdapter$7 owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RatingSubmitter rater = new RatingSubmitter();
        RatingHandler rateHandler = new RatingHandler(this);
        owner.report.getCaseId();
        rater.submit(rateHandler, owner.holder.ratingBar.getRating(), owner.report.getUniqueId() == null ? "" : owner.report.getUniqueId(), 1);
    }
}
