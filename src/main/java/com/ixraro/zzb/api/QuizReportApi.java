package com.ixraro.zzb.api;

import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;
import com.ixraro.zzb.livehall.RegalInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.RoomApi;

/** The show-room calls of the old personal center: anchor sign-in, the anchor's live info, badges. */
public final class QuizReportApi {
    /** The live info of the anchor signed in last. */
    public static CxgPdHoleInfo liveInfo;

    /** Signs the game account cnMaster in as an anchor with the app code; ret 27 is success. */
    public static boolean anchorLogin(String cnMaster, String appCode) {
        AtomRetBean ret = RoomApi.atom("anchorLogin.action", "cnMaster", cnMaster, "appCode", appCode);
        return ret != null && ret.getRet() == 27;
    }

    /** The signed-in anchor's room and live settings, null when the server has none. */
    public static CxgPdHoleInfo queryLiveInfo() {
        AtomRetBean ret = RoomApi.atomWithData("anchorLiveInfo.action", CxgPdHoleInfo.class);
        return ret != null && ret.getRet() == 27 ? (CxgPdHoleInfo) ret.getStrewObj() : null;
    }

    public static void setLiveInfo(CxgPdHoleInfo info) {
        liveInfo = info;
    }

    public static void updateCity(String city) {
        RoomApi.atom("updateCity.action", "city", city);
    }

    /** The badges by name ("regal", "magpie"); a badge the server does not answer is left out. */
    public static Map<String, Object> queryBadgeConfig() {
        Map<String, Object> map = new HashMap<>();
        for (String name : new String[]{"regal", "magpie"}) {
            AtomRetBean ret = RoomApi.atomWithData("badgeConfig.action", RegalInfo.class, "name", name);
            if (ret != null && ret.getRet() == 27 && ret.getStrewObj() != null) map.put(name, ret.getStrewObj());
        }
        return map;
    }
}
