/*
 * Alert that a request to go on mic was reviewed: a status code, a name and the mic id. The four
 * constants name the status values -1, 0, 1 and 2, so callers can compare getStatus() with FAIL,
 * NONE, SUCCESS or ING instead of bare numbers.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//-------------------上麦申请审核通过警示消息-------------------//
public class TrueLoveAnchorAudit extends PacketBase {

    /**
     * The field is a plain int; a value outside -1 to 2 is kept as is.
     */
    @Mapping("status")
    public int status;      // -1 失败，1成功，2进行中，0没申请

    @Mapping("name")
    public String name;     // 名称

    @Mapping("micId")
    public String micId;    // 警示MIC

    public static final int NONE = 0;
    public static final int FAIL = -1;
    public static final int SUCCESS = 1;
    public static final int ING = 2;

    public String getMicId() {
        return micId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setMicId(String micId) {
        this.micId = micId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints the inherited type, and prints status as a number, not as a constant name.
     */
    @Override
    public String toString() {
        return "TrueLoveAnchorAudit{" +
                "type=" + type +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", micId='" + micId + '\'' +
                '}';
    }
}
