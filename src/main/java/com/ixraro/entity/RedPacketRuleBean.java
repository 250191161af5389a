/*
 * Pairs a count with a list of rule entries; getRules returns the stored list itself, so changes
 * to it show through.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.RedPacketRuleInfo;

import java.util.ArrayList;

/**
 * @description 红包规则
 */
public class RedPacketRuleBean {
    public int repCount;
    public ArrayList<RedPacketRuleInfo> rules;

    public int getRepCount() {
        return repCount;
    }

    public ArrayList<RedPacketRuleInfo> getRules() {
        return rules;
    }
}
