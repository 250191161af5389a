package com.ixraro.zzb.livehall;

/** One Christmas gift: its id, the seconds until it can be had, and whether it was received. */
public class GiftItem {
    public String uuid;
    public long second;
    public boolean receive;
}
