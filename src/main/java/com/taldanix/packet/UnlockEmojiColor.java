/*
 * Reply to unlocking an emoji colour: the expiry time, item type, a status code and the unlock
 * type. It declares no toString of its own.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//--------------------解锁表情颜色--------------------//
public class UnlockEmojiColor extends PacketBase {

    /**
     * A long, and no unit is stated in this code.
     */
    @Mapping("expireDate")
    public long expireDate;     // 过期时间

    @Mapping("itemType")
    public int itemType;        // 道具类型

    /**
     * Only the field comment says this reports success or not; no values are defined here.
     */
    @Mapping("status")
    public int status;         // 状态 成功与否

    /**
     * Bound to the key "type" but held in unlockType; the type field inherited from PacketBase is
     * a separate field.
     */
    @Mapping("type")
    public int unlockType;     // 解锁类型

    public long getExpireDate() {
        return expireDate;
    }

    public int getItemType() {
        return itemType;
    }

    public int getStatus() {
        return status;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
