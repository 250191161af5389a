/*
 * Groups a zip path with an animation info record and a string-to-string action map for one gift
 * animation.
 */
package com.ixraro.zzb.bean;

import java.util.HashMap;

public class GiftAnimationBean {

    /**
     * Starts as an empty map so lookups work before setAction, which replaces the map rather than
     * merging into it.
     */
    public HashMap<String, String> action = new HashMap<>();
    public String zipPath;
    public TwoStringThreeInt animInfo;

    public GiftAnimationBean(String zipPath) {
        this.zipPath = zipPath;
    }

    public HashMap<String, String> getAction() {
        return action;
    }

    public TwoStringThreeInt getAnimInfo() {
        return animInfo;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setAction(HashMap<String, String> action) {
        this.action = action;
    }

    public void setAnimInfo(TwoStringThreeInt animInfo) {
        this.animInfo = animInfo;
    }
}
