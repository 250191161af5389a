/*
 * Carries two independent booleans, an exception flag and a button-visibility flag, both required
 * by the sole constructor and read through getters.
 */
package com.ixraro.entity.event.gameassistant;

/**
 * 频道数据异常EventBus
 */
public class ChannelDataExceptionEvent {
    public boolean isDataException;
    public boolean showBtn;//是否显示按钮

    public ChannelDataExceptionEvent(boolean isDataException,boolean showBtn) {
        this.isDataException = isDataException;
        this.showBtn = showBtn;
    }

    public boolean isDataException() {
        return isDataException;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
