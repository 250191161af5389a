package com.ixraro.zzb.cxgbean;

/**
 * One red packet rule the user can pick: the total money and the number of packets it is split
 * into. id is the repRuleId a sent red packet (RedPacketInfo) refers to.
 */
public class RedPacketRuleInfo {
    public int id;
    public int money;
    public int num;

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }
}
