/*
 * Holds an event message whose eight values arrive under single-letter keys a to h. They are
 * stored in order: a string type, three integers, a text, two long ids and an anchor name. Plain
 * getters and setters expose them without checks.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 七夕活动
 */
public class PacketQixi extends PacketBase {

    /**
     * packType is read as a string, not a number, so comparisons against it must use string
     * values.
     */
    @Mapping("a")
    public String packType;
    @Mapping("b")
    public int nlNum;
    @Mapping("c")
    public int znNum;
    @Mapping("d")
    public int finishCount;
    @Mapping("e")
    public String finishContent;
    /**
     * masterNo and roomId are long rather than int, so values from keys f and g above the int
     * range are kept whole.
     */
    @Mapping("f")
    public long masterNo;
    @Mapping("g")
    public long roomId;
    @Mapping("h")
    public String anchorName;

    public String getAnchorName() {
        return anchorName;
    }

    public String getFinishContent() {
        return finishContent;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public int getNlNum() {
        return nlNum;
    }

    public String getPackType() {
        return packType;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getZnNum() {
        return znNum;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setFinishContent(String finishContent) {
        this.finishContent = finishContent;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public void setNlNum(int nlNum) {
        this.nlNum = nlNum;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setZnNum(int znNum) {
        this.znNum = znNum;
    }


    @Override
    public String toString() {
        // Lists all eight mapped fields but none inherited from PacketBase, such as type.
        return "PacketQixi [packType=" + packType + ", nlNum=" + nlNum + ", znNum=" + znNum + ", finishCount=" + finishCount + ", finishContent=" + finishContent + ", masterNo=" + masterNo + ", roomId=" + roomId + ", anchorName=" + anchorName + "]";
    }


}
