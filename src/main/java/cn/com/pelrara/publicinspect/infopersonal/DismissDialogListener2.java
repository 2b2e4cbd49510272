package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CreditHuaFeiActivity activity;

    DismissDialogListener2(final CreditHuaFeiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
       
    }
}
