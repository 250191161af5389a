package com.ixraro.zzb;

/** Sends the checked nickname of CYSecurity_ModifyNickName off the UI thread. */
class NickNameCallback implements Runnable {
    private final CYSecurity_ModifyNickName screen;

    NickNameCallback(CYSecurity_ModifyNickName screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateUserInfo();
    }
}
