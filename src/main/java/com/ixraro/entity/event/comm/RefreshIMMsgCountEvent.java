/*
 * Serializable event carrying one flag that receivers read through isNeedInitCount or the public
 * field.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

public class RefreshIMMsgCountEvent implements Serializable {


    public static final long serialVersionUID = -6031416875786761701L;

    // 是否需要初始化消息数目
    public boolean needInitCount;

    public boolean isNeedInitCount() {
        return needInitCount;
    }


    /**
     * Leaves needInitCount at its default of false.
     */
    public RefreshIMMsgCountEvent() {

    }


    public RefreshIMMsgCountEvent(boolean needInitCount) {

        this.needInitCount = needInitCount;

    }


}
