/*
 * Holds one text-color choice: its value, optional content, and a selected flag that starts false
 * and has no setter.
 */
package com.ixraro.entity;

/**
 * @Description 字体颜色的显示类
 */

public class HJTextColorItem {

    public String color;//颜色的Value
    public String colorContent;
    public boolean isSelected;


    public HJTextColorItem(String color) {
        this.color = color;
    }

    /**
     * The first argument goes into color and the second into colorContent, despite the parameter
     * names.
     */
    public HJTextColorItem(String colorParams, String color) {
        this.color = colorParams;
        this.colorContent = color;
    }

    public String getColor() {
        return color;
    }

    public String getColorContent() {
        return colorContent;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
