/*
 * Dialog button handler whose click only dismisses the dialog, whichever button was pressed; it
 * changes nothing on the screen it holds.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class ExchangeCancelListener implements DialogInterface.OnClickListener {
    final CreditHuaFeiActivity activity;

    ExchangeCancelListener(final CreditHuaFeiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
       
    }
}
