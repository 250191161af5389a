/*
 * Carries one of four numbered event types for the floating video window; only the mobile-data
 * result type also carries a flag saying whether data may be used when not on wifi.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 悬浮窗口的事件
 */
public class FloatVideoWindowEvent implements Serializable {
    public static final long serialVersionUID = 4507413296209406708L;

    public static final int TYPE_SHOW_NET_DIALOG = 1; //显示非wifi状态的提示
    public static final int TYPE_DISMISS_NET_DIALOG = 2;
    public static final int TYPE_ALLOW_USE_MOBILE_DATA_RESULT = 3;//是否允许在非wifi状态下使用流量
    public static final int TYPE_TIP_SETTING = 4;//是否是设置提示

    public int type;

    public int getType() {
        return type;
    }

    public boolean allowUseMobileData;

    public boolean isAllowUseMobileData() {
        return allowUseMobileData;
    }

    /**
     * Leaves allowUseMobileData false, so a true flag can only come from the boolean constructor.
     */
    public FloatVideoWindowEvent(int type) {
        this.type = type;
    }

    /**
     * Always sets the type to 3, so the flag is always paired with the result type.
     */
    public FloatVideoWindowEvent(boolean allowUseMobileData) {
        this.type = TYPE_ALLOW_USE_MOBILE_DATA_RESULT;
        this.allowUseMobileData = allowUseMobileData;
    }

}
