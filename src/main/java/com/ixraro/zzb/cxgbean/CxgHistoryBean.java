/*
 * Wraps one list of PacketUserMsg history messages.
 */
package com.ixraro.zzb.cxgbean;

import com.taldanix.packet.PacketUserMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtil;

/**
 * 历史消息数据
 */
public class CxgHistoryBean implements Serializable {
    public List<PacketUserMsg> msg;

    public List<PacketUserMsg> getMsg() {
        // When ListUtil.isEmpty reports the list empty, a new ArrayList is stored and returned in
        // place of whatever list was there.
        if (ListUtil.isEmpty(msg)) {
            msg = new ArrayList<>();
        }
        return msg;
    }

    public void setMsg(List<PacketUserMsg> msg) {
        this.msg = msg;
    }
}
