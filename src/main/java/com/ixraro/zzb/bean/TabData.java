package com.ixraro.zzb.bean;

/**
 * One tab of the main tab bar: tag (its key), the local icon (resourceId, a selector), an
 * optional badge image (tagImageResourceId, 0 for none), remote icons for the normal and selected
 * state (replace the local one when set) and whether a number badge is shown.
 */
public class TabData {
    public String tag;
    public int resourceId;
    public int tagImageResourceId;
    public String iconUrl;
    public String iconUrlSelect;
    public boolean numVisible;

    public TabData() {
    }

    public TabData(String tag, int resourceId, int tagImageResourceId, boolean numVisible) {
        this.tag = tag;
        this.resourceId = resourceId;
        this.tagImageResourceId = tagImageResourceId;
        this.numVisible = numVisible;
    }

    public String getTag() {
        return tag;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getTagImageResourceId() {
        return tagImageResourceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlSelect() {
        return iconUrlSelect;
    }

    public void setIconUrlSelect(String iconUrlSelect) {
        this.iconUrlSelect = iconUrlSelect;
    }

    public boolean isNumVisible() {
        return numVisible;
    }
}
