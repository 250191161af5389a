package com.ixraro.zzb.livehall;

/** One reward of a Christmas gift node: its name and picture address. */
public class RewardItem {
    public String itemName;
    public String preAddress;
}
