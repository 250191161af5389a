package com.ixraro.zzb.api;

import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.cxgbean.CxgLiveInfo;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;

import org.json.JSONObject;

import unnamed.CyjApi;
import unnamed.RoomApi;

/**
 * The anchor's own live (push) on the show-room server; blocking calls made through
 * {@link RoomApi#post} (POST &lt;app base url&gt;showroom/live/&lt;name&gt;).
 */
public final class LiveRoomApi {

    private LiveRoomApi() {
    }

    /** A new live id for room roomId; 0 when none could be had. */
    public static long createLiveId(long roomId) {
        AtomRetBean bean = RoomApi.atom("live/create", "roomId", roomId);
        if (bean == null || bean.getRet() != 27 || bean.getMsg() == null) {
            return 0;
        }
        try {
            return Long.parseLong(bean.getMsg().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The server's copy of the live (push address, state); info itself when it cannot be had. */
    public static CxgPdHoleInfo updateLiveInfo(CxgPdHoleInfo info) {
        try {
            String body = RoomApi.post("live/info", "roomId", info.getRoomInfo().getRoomId(),
                    "liveId", info.getLiveInfo().getLiveId());
            Object data = new JSONObject(body).opt("data");
            if (data instanceof JSONObject) {
                CxgLiveInfo live = CyjApi.gson.fromJson(data.toString(), CxgLiveInfo.class);
                if (live != null) {
                    info.setLiveInfo(live);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /** Whether the live of info still exists on the server. */
    public static boolean isLiveRoomAvailable(CxgPdHoleInfo info) {
        if (info == null || info.getLiveInfo().getLiveId() == 0) {
            return false;
        }
        AtomRetBean bean = RoomApi.atom("live/available", "liveId", info.getLiveInfo().getLiveId());
        return bean != null && bean.getRet() == 27;
    }

    public static void closeLive(long liveId) {
        RoomApi.atom("live/close", "liveId", liveId);
    }

    public static void heartbeat(long liveId) {
        RoomApi.atom("live/heartbeat", "liveId", liveId);
    }
}
