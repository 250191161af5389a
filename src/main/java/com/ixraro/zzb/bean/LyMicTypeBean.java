/*
 * Small message holding an action code, TYPE_REMOVE or TYPE_HIDE_RED_POINT, and an optional master
 * id that stays 0 when the one-argument constructor is used.
 */
package com.ixraro.zzb.bean;

public class LyMicTypeBean {

    public static final int TYPE_REMOVE = 1;
    public static final int TYPE_HIDE_RED_POINT = 2;

    public int type;
    public long masterId;

    public LyMicTypeBean(int type) {
        this.type = type;
    }

    public LyMicTypeBean(int type, long masterId) {
        this.masterId = masterId;
        this.type = type;
    }
}
