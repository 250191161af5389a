package com.ixraro.zzb;

/** Uploads the profile of CYSecurity_ModifyNickName (after a new avatar) off the UI thread. */
class UserInfoCallback implements Runnable {
    private final CYSecurity_ModifyNickName screen;

    UserInfoCallback(CYSecurity_ModifyNickName screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateUserInfo();
    }
}
