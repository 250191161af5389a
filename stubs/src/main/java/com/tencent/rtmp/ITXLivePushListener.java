// Stand-in for the Tencent LiteAVSDK (RTMP push): the pusher's event listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    /** event: push event code; param: "EVT_MSG" text and event details. */
    void onPushEvent(int event, Bundle param);

    /** Periodic push status: "CPU_USAGE", "VIDEO_BITRATE", "NET_SPEED", "SERVER_IP", ... */
    void onNetStatus(Bundle status);
}
