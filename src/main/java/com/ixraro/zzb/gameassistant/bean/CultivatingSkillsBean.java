/*
 * Serializable holder for one skill's upgrade request: its name, type and id, the money,
 * experience and power costs kept as strings, an operation type, a baodianType, and two display
 * flags. Every field is public and also has a getter and setter, so callers may use either. The
 * fragment below fills one of these and posts it on the event bus.
 */
package com.ixraro.zzb.gameassistant.bean;

import java.io.Serializable;

public class CultivatingSkillsBean implements Serializable {
    public String name;
    public int type;
    public String id;//技能id
    /**
     * Costs stay as the strings they were copied from; nothing here parses or checks them, and a
     * null cost is stored as null.
     */
    public String consumeMoney; //消耗金钱
    public String consumeExp;//消耗经验
    public String consumePower;//玩家消耗精力
    public String operateType; //    操作类型
    public int baodianType;//    宝典类型
    /**
     * Its getter is isVisible() and its setter is setVisible(), so the bean-style property name is
     * "visible", not "isVisible".
     */
    public boolean isVisible;//是否显示 升级框
    public boolean showWuya;//是否显示无涯子

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(String consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getConsumeExp() {
        return consumeExp;
    }

    public void setConsumeExp(String consumeExp) {
        this.consumeExp = consumeExp;
    }

    public String getConsumePower() {
        return consumePower;
    }

    public void setConsumePower(String consumePower) {
        this.consumePower = consumePower;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public int getBaodianType() {
        return baodianType;
    }

    public void setBaodianType(int baodianType) {
        this.baodianType = baodianType;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isShowWuya() {
        return showWuya;
    }

    public void setShowWuya(boolean showWuya) {
        this.showWuya = showWuya;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
