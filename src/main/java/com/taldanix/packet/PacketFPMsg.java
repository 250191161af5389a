/*
 * Holds the packet selected for type 0x4A0001, since (74 << 16) + 1 = 4849665; its six fields are
 * filled from keys "a" to "f", and the accessors only read and write them.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 飞屏消息（0x4A0001）。
 */
public class PacketFPMsg extends PacketBase {

    @Mapping("a")
    public String userName;

    /**
     * caifulevel is spelled with a lower-case l, unlike caifuLevel in ChatUserSimpleBean, so its
     * accessors are getCaifulevel and setCaifulevel, and matching the two classes by accessor name
     * fails.
     */
    @Mapping("b")
    public int caifulevel;

    @Mapping("c")
    public int fensiLevel;

    /**
     * msgType is kept as the raw int from "d"; no value of it is interpreted in this class.
     */
    @Mapping("d")
    public int msgType;

    @Mapping("e")
    public String msg;

    /**
     * cxgGuard is read from "f" here, while ChatUserSimpleBean reads its field of the same name
     * from "guard".
     */
    @Mapping("f")
    public boolean cxgGuard;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCaifulevel() {
        return caifulevel;
    }

    public void setCaifulevel(int caifulevel) {
        this.caifulevel = caifulevel;
    }

    public int getFensiLevel() {
        return fensiLevel;
    }

    public void setFensiLevel(int fensiLevel) {
        this.fensiLevel = fensiLevel;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCxgGuard() {
        return cxgGuard;
    }

    public void setCxgGuard(boolean cxgGuard) {
        this.cxgGuard = cxgGuard;
    }

    @Override
    public String toString() {
        return "PacketFPMsg{"
                + "userName=" + userName
                + ", caifulevel=" + caifulevel
                + ", fensiLevel=" + fensiLevel
                + ", msgType=" + msgType
                + ", msg=" + msg
                + ", cxgGuard=" + cxgGuard
                + "}";
    }
}
