package com.ixraro.zzb.livehall.home;

import com.ixraro.zzb.livehall.RegalInfo;

import java.util.HashMap;
import java.util.Map;

/** The live hall's badge config, loaded once per process. */
public class HomeConfig {
    public static RegalInfo regalInfo;
    public static Map<String, RegalInfo> badgeMap = new HashMap<>();

    /** True when the badge name is loaded, has an image and lists the role. */
    public static boolean hasBadge(String name, long roleId) {
        RegalInfo badge = badgeMap.get(name);
        if (badge == null || badge.imageUrl == null || badge.roleIds == null) return false;
        for (long id : badge.roleIds) {
            if (id == roleId) return true;
        }
        return false;
    }
}
