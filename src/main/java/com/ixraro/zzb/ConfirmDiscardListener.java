package com.ixraro.zzb;

import android.content.DialogInterface;

/** "Discard the changes?" answered yes: the screen closes unsaved. */
class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    private final CYSecurity_ModifyNickName screen;

    ConfirmDiscardListener(CYSecurity_ModifyNickName screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.finish();
    }
}
