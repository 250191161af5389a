package com.ixraro.utils.softkeybroad;

/**
 * 底部（菜单）面板
 */
public enum PanelType {
    /**
     * value is the number each panel maps to; CORRECTION is the only negative one.
     */
    CORRECTION(-1),//内部矫正用的
    NONE(0),//无
    INPUT_MOTHOD(1),//输入法
    VOICE(2),//语音
    EXPRESSION(3),//表情
    MORE(4),//更多
    SELECT_DAN_MU_COLOR(5),//弹幕颜色
    BROADCAST(6),
    FLY_SCREEN_DAN_MU(7),//飞屏弹幕
    SELECT_COLOR(8);//选择颜色

    public int value;

    PanelType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
