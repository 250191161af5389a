package com.ixraro.zzb.livehall;

/** A badge of the live hall: its image and the roles that wear it. */
public class RegalInfo {
    public String imageUrl;
    public long[] roleIds;
}
