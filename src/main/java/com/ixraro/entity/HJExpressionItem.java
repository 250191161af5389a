/*
 * One entry in an expression picker: a map from string keys to Integer values for emoji, a
 * resource id, a type and flags for usability and selection. The map is stored by reference, not
 * copied, so later changes to it show through getEmojiMap. Only canUse and isSelected have
 * setters.
 */
package com.ixraro.entity;

import java.util.HashMap;

/**
 * @Description 表情控件的BaseAdapter里的Item类
 */

public class HJExpressionItem {

    /**
     * Emoji的map
     */
    public HashMap<String, Integer> emojiMap;
    /**
     * 表情对应的ResId
     */
    public int resId;
    /**
     * 这个表情的类型，（现默认是0，表示表情的值）
     */
    public int type;
    /**
     * 是不是有效的表情，现在未禁用表情，默认为true
     */
    public boolean canUse;
    /**
     * 是不是现用的表情类型
     */
    public boolean isSelected;

    /**
     * The argument order is type, map, resId, canUse, isSelected, which differs from the field
     * order.
     */
    public HJExpressionItem(int type, HashMap<String, Integer> emojiMap, int resId,
                            boolean canUse, boolean isSelected) {
        this.type = type;
        this.emojiMap = emojiMap;
        this.resId = resId;
        this.canUse = canUse;
        this.isSelected = isSelected;
    }

    public HashMap<String, Integer> getEmojiMap() {
        return emojiMap;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
