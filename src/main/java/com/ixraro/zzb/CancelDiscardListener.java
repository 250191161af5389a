package com.ixraro.zzb;

import android.content.DialogInterface;

/** "Discard the changes?" answered no: the dialog closes and editing goes on. */
class CancelDiscardListener implements DialogInterface.OnClickListener {
    CancelDiscardListener(CYSecurity_ModifyNickName screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
