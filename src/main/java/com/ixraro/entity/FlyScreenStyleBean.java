/*
 * Describes one style with a minimum level, a style ID and an image URL, plus a mutable selection
 * flag.
 */
package com.ixraro.entity;

public class FlyScreenStyleBean {

    /**
     * minLevel : 1
     * barrageStyleId : 1
     */

    public int minLevel;
    public int barrageStyleId;
    public String styleUrl;
    public boolean isSelected;

    public FlyScreenStyleBean() { }

    /**
     * Builds a bean with only its ID set; minLevel stays 0 and styleUrl stays null.
     */
    public FlyScreenStyleBean(int barrageStyleId) {
        this.barrageStyleId = barrageStyleId;
    }

    public int getMinLevel() {
        return minLevel;
    }

    /**
     * Named getId but returns barrageStyleId, which is the value callers see as this style's ID.
     */
    public int getId() {
        return barrageStyleId;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
