package com.ixraro.zzb.livehall;

/** What the anchor's push page hears from its helpers (network watch). */
public interface PublishCallback {

    /** The push broke (msg says why); the page checks the room and resumes when it can. */
    void onPublishError(String msg);

    /** Whether the push may be resumed now (false while the network is gone). */
    void setResumable(boolean resumable);

    /** Whether a live has been started on the page (its live was created); only such a live is checked. */
    boolean isLiveOn();
}
