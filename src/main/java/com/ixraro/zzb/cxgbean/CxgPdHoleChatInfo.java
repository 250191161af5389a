/*
 * Holds the chat endpoint of a room's details: getsPort and setsPort wrap the int a, and
 * getsRecommendIp and setsRecommendIp wrap the String b.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * 房间详细信息中的聊天相关数据
 */
@SuppressWarnings("serial")
public class CxgPdHoleChatInfo implements Serializable {

    public int a; //端口
    public String b; //推荐IP

    public int getsPort() {
        return a;
    }

    public void setsPort(int sPort) {
        this.a = sPort;
    }

    public String getsRecommendIp() {
        return b;
    }

    public void setsRecommendIp(String sRecommendIp) {
        this.b = sRecommendIp;
    }
}
