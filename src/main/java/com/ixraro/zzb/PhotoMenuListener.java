package com.ixraro.zzb;

import android.view.View;

/** The avatar menu of CYSecurity_ModifyNickName: camera or gallery, then the menu closes. */
class PhotoMenuListener implements View.OnClickListener {
    private final CYSecurity_ModifyNickName screen;

    PhotoMenuListener(CYSecurity_ModifyNickName screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.photoPopup.dismiss();
        if (v.getId() == R.id.bt_camera) {
            screen.takePhoto();
        } else if (v.getId() == R.id.bt_picture) {
            screen.openGallery();
        }
    }
}
