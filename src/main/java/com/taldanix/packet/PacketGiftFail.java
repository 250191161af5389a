/*
 * Carries a failed gift send as four flat fields that JSONHelper fills from keys "a" to "d". The
 * rest is plain accessors and a toString that prints the four fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 送礼失败（0x6F0001）：code "000011" 为余额不足；giftUuid 为那次赠送的唯一号。
 */
public class PacketGiftFail extends PacketBase {

    @Mapping("a")
    public long masterId;

    /**
     * code is mapped as a String, so a JSON number arrives as its decimal text. A code sent as the
     * number 11 reads "11", which is not equal to "000011".
     */
    @Mapping("b")
    public String code;

    @Mapping("c")
    public String giftUuid;

    @Mapping("d")
    public String msg;

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGiftUuid() {
        return giftUuid;
    }

    public void setGiftUuid(String giftUuid) {
        this.giftUuid = giftUuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PacketGiftFail{"
                + "masterId=" + masterId
                + ", code=" + code
                + ", giftUuid=" + giftUuid
                + ", msg=" + msg
                + "}";
    }
}
