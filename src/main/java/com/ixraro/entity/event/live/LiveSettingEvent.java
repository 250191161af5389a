/*
 * Names which live-room setting is being switched, by one of eleven numbered kinds, with an
 * optional on/off flag.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 开启/关闭直播的相关设置的事件
 */
public class LiveSettingEvent implements Serializable {
    public static final int BEATIFY = 1;//美颜
    public static final int SWITCH_CAMERA = 2;//切换摄像头
    public static final int MIC = 3;//开关麦克风
    public static final int CHAT = 4;//开关聊天
    public static final int ANCHOR_LYMIC = 5;//主播连麦
    public static final int VIEWER_LYMIC = 6;//观众连麦
    public static final int PK = 7;//开关PK
    public static final int VIEW_MODE = 8;//开启关闭观看模式
    public static final int SHIELD_SETTING = 9;//屏蔽设置
    public static final int MIRROR_SWITCH = 10;//镜像开关
    public static final int LIVETITLE = 11;//直播间标题

    /**
     * Expected to hold one of the constants above, 1 to 11; nothing here checks the value.
     */
    public int settingType;

    public int getSettingType() {
        return settingType;
    }

    /**
     * Defaults to false when built with only a setting type.
     */
    public boolean isOpenMic;

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public LiveSettingEvent(int settingType) {
        this.settingType = settingType;
    }

    /**
     * Accepts any setting type, not only MIC, along with the flag.
     */
    public LiveSettingEvent(int settingType, boolean isOpenMic) {
        this.settingType = settingType;
        this.isOpenMic = isOpenMic;
    }

}
