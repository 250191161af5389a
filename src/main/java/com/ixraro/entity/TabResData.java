/*
 * Carries the image and color resources used to skin a tab bar: a background, a normal and a
 * selected icon for each tab, and a set of images and text colors for a dynamic screen. All 21
 * fields are public Strings with matching getters and setters and no checks. equals and hashCode
 * both cover every field, so two instances count as the same skin only when every resource string
 * matches. Because both depend on mutable fields, an instance must not be changed while it serves
 * as a key in a hashed collection.
 */
package com.ixraro.entity;

import android.text.TextUtils;

public class TabResData {

    /*
    * tabBG
    * homeIcon
    * homeIconSelect
    * liveIcon
    * liveIconSelect
    * discoveryIcon
    * discoveryIconSelect
    * circleIcon
    * circleIconSelect
    * myIcon
    * myIconSelect
    * */
    public String tabBG;
    /**
     * Each tab has a pair of fields, a normal icon and a Select variant for its chosen state; both
     * members of every pair take part in equals and hashCode.
     */
    public String homeIcon;
    public String homeIconSelect;
    public String liveIcon;
    public String liveIconSelect;
    public String discoveryIcon;
    public String discoveryIconSelect;
    public String circleIcon;
    public String circleIconSelect;
    public String myIcon;
    public String myIconSelect;
    /**
     * The game and strateg icon pairs are not set by the eleven-argument constructor, so they stay
     * null unless a setter or a direct field write fills them.
     */
    public String gameIcon;
    public String gameIconSelect;
    public String strategIcon;
    public String strategIconSelect;

    /**
     * The dynamic image and color fields are likewise left out of every constructor and stay null
     * until set.
     */
    public String dynamicBgImg;
    public String dynamicImg;
    public String dynamicTextImg;
    public String dynamicScanImg;
    /**
     * The accessor pair getDynamdynamicFrontColor and setDynamdynamicFrontColor follows this exact
     * field name, so any rename must change the field, both accessors, equals and hashCode
     * together.
     */
    public String dynamdynamicFrontColor;//动态界面文字颜色
    public String dynamicScanFrontColor;//动态扫描文字颜色

    /**
     * Leaves every field null; two such instances are equal, and each hashes to 0.
     */
    public TabResData() {
    }

    /**
     * Sets only the background; every icon and dynamic field stays null.
     */
    public TabResData(String tabBG) {
        this.tabBG = tabBG;
    }

    /**
     * Fills the background and the five home, live, discovery, circle and my icon pairs in that
     * parameter order. Two instances built from the same eleven arguments are equal, since every
     * field they leave unset is null in both.
     */
    public TabResData(String tabBG, String homeIcon, String homeIconSelect, String liveIcon, String liveIconSelect, String discoveryIcon, String discoveryIconSelect, String circleIcon, String circleIconSelect, String myIcon, String myIconSelect) {
        this.tabBG = tabBG;
        this.homeIcon = homeIcon;
        this.homeIconSelect = homeIconSelect;
        this.liveIcon = liveIcon;
        this.liveIconSelect = liveIconSelect;
        this.discoveryIcon = discoveryIcon;
        this.discoveryIconSelect = discoveryIconSelect;
        this.circleIcon = circleIcon;
        this.circleIconSelect = circleIconSelect;
        this.myIcon = myIcon;
        this.myIconSelect = myIconSelect;
    }

    /**
     * Setters store the value as given, without trimming or a null check, so an empty string stays
     * distinct from null under equals.
     */
    public String getDynamicBgImg() {
        return dynamicBgImg;
    }

    public void setDynamicBgImg(String dynamicBgImg) {
        this.dynamicBgImg = dynamicBgImg;
    }

    public String getDynamicImg() {
        return dynamicImg;
    }

    public void setDynamicImg(String dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    public String getDynamicTextImg() {
        return dynamicTextImg;
    }

    public void setDynamicTextImg(String dynamicTextImg) {
        this.dynamicTextImg = dynamicTextImg;
    }

    public String getDynamicScanImg() {
        return dynamicScanImg;
    }

    public void setDynamicScanImg(String dynamicScanImg) {
        this.dynamicScanImg = dynamicScanImg;
    }

    public String getDynamdynamicFrontColor() {
        return dynamdynamicFrontColor;
    }

    public void setDynamdynamicFrontColor(String dynamdynamicFrontColor) {
        this.dynamdynamicFrontColor = dynamdynamicFrontColor;
    }

    public String getDynamicScanFrontColor() {
        return dynamicScanFrontColor;
    }

    public void setDynamicScanFrontColor(String dynamicScanFrontColor) {
        this.dynamicScanFrontColor = dynamicScanFrontColor;
    }

    /**
     * tabBG is compared first in equals and hashed first in hashCode.
     */
    public String getTabBG() {
        return tabBG;
    }

    public void setTabBG(String tabBG) {
        this.tabBG = tabBG;
    }

    public String getHomeIcon() {
        return homeIcon;
    }

    public void setHomeIcon(String homeIcon) {
        this.homeIcon = homeIcon;
    }

    public String getHomeIconSelect() {
        return homeIconSelect;
    }

    public void setHomeIconSelect(String homeIconSelect) {
        this.homeIconSelect = homeIconSelect;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public String getLiveIconSelect() {
        return liveIconSelect;
    }

    public void setLiveIconSelect(String liveIconSelect) {
        this.liveIconSelect = liveIconSelect;
    }

    public String getDiscoveryIcon() {
        return discoveryIcon;
    }

    public void setDiscoveryIcon(String discoveryIcon) {
        this.discoveryIcon = discoveryIcon;
    }

    public String getDiscoveryIconSelect() {
        return discoveryIconSelect;
    }

    public void setDiscoveryIconSelect(String discoveryIconSelect) {
        this.discoveryIconSelect = discoveryIconSelect;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(String circleIcon) {
        this.circleIcon = circleIcon;
    }

    public String getCircleIconSelect() {
        return circleIconSelect;
    }

    public void setCircleIconSelect(String circleIconSelect) {
        this.circleIconSelect = circleIconSelect;
    }

    public String getMyIcon() {
        return myIcon;
    }

    public void setMyIcon(String myIcon) {
        this.myIcon = myIcon;
    }

    public String getMyIconSelect() {
        return myIconSelect;
    }

    public void setMyIconSelect(String myIconSelect) {
        this.myIconSelect = myIconSelect;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIconSelect() {
        return gameIconSelect;
    }

    public void setGameIconSelect(String gameIconSelect) {
        this.gameIconSelect = gameIconSelect;
    }

    public String getStrategIcon() {
        return strategIcon;
    }

    public void setStrategIcon(String strategIcon) {
        this.strategIcon = strategIcon;
    }

    public String getStrategIconSelect() {
        return strategIconSelect;
    }

    public void setStrategIconSelect(String strategIconSelect) {
        this.strategIconSelect = strategIconSelect;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal to itself without comparing any fields.
        if (this == o) return true;
        // The instanceof test also rejects null and accepts subclasses, so a subclass instance
        // with the same strings compares equal.
        if (!(o instanceof TabResData)) return false;

        TabResData data = (TabResData) o;

        // TextUtils.equals is true for two nulls and for equal text, but false for null against
        // "", so an unset field and an empty one differ.
        boolean result = TextUtils.equals(tabBG, data.tabBG);
        if (!result) return false;

        // Each following check returns false at the first mismatch. The order only affects how
        // soon it stops, not the result.
        result = TextUtils.equals(homeIcon, data.homeIcon);
        if (!result) return false;

        result = TextUtils.equals(homeIconSelect, data.homeIconSelect);
        if (!result) return false;

        result = TextUtils.equals(liveIcon, data.liveIcon);
        if (!result) return false;

        result = TextUtils.equals(liveIconSelect, data.liveIconSelect);
        if (!result) return false;

        result = TextUtils.equals(discoveryIcon, data.discoveryIcon);
        if (!result) return false;

        result = TextUtils.equals(discoveryIconSelect, data.discoveryIconSelect);
        if (!result) return false;

        result = TextUtils.equals(circleIcon, data.circleIcon);
        if (!result) return false;

        result = TextUtils.equals(circleIconSelect, data.circleIconSelect);
        if (!result) return false;

        //游戏Icon
        result = TextUtils.equals(gameIcon, data.gameIcon);
        if (!result) return false;
        //游戏选中Icon
        result = TextUtils.equals(gameIconSelect, data.gameIconSelect);
        if (!result) return false;

        result = TextUtils.equals(strategIcon, data.strategIcon);
        if (!result) return false;
        result = TextUtils.equals(strategIconSelect, data.strategIconSelect);
        if (!result) return false;

        // Every dynamic image and color field is compared too, so a change in any of them alone
        // makes two instances unequal.
        result = TextUtils.equals(dynamicBgImg, data.dynamicBgImg);
        if (!result) return false;
        result = TextUtils.equals(dynamicImg, data.dynamicImg);
        if (!result) return false;
        result = TextUtils.equals(dynamicTextImg, data.dynamicTextImg);
        if (!result) return false;
        result = TextUtils.equals(dynamicScanImg, data.dynamicScanImg);
        if (!result) return false;
        result = TextUtils.equals(dynamdynamicFrontColor, data.dynamdynamicFrontColor);
        if (!result) return false;
        result = TextUtils.equals(dynamicScanFrontColor, data.dynamicScanFrontColor);
        if (!result) return false;

        // The my icon pair is compared last, even though hashCode folds it in before the game
        // pair; the order differs but both cover the same fields.
        result = TextUtils.equals(myIcon, data.myIcon);
        if (!result) return false;

        // The final comparison's result is returned directly, with no early exit needed.
        return TextUtils.equals(myIconSelect, data.myIconSelect);
    }

    @Override
    public int hashCode() {
        // Starts the hash from tabBG, with a null field counting as 0.
        int result = tabBG != null ? tabBG.hashCode() : 0;
        // Each later field multiplies the running total by 31 and adds its own hash. Results past
        // the int range wrap around silently, which keeps the value deterministic.
        result = 31 * result + (homeIcon != null ? homeIcon.hashCode() : 0);
        result = 31 * result + (homeIconSelect != null ? homeIconSelect.hashCode() : 0);
        result = 31 * result + (liveIcon != null ? liveIcon.hashCode() : 0);
        result = 31 * result + (liveIconSelect != null ? liveIconSelect.hashCode() : 0);
        result = 31 * result + (discoveryIcon != null ? discoveryIcon.hashCode() : 0);
        result = 31 * result + (discoveryIconSelect != null ? discoveryIconSelect.hashCode() : 0);
        result = 31 * result + (circleIcon != null ? circleIcon.hashCode() : 0);
        result = 31 * result + (circleIconSelect != null ? circleIconSelect.hashCode() : 0);
        result = 31 * result + (myIcon != null ? myIcon.hashCode() : 0);
        result = 31 * result + (myIconSelect != null ? myIconSelect.hashCode() : 0);
        result = 31 * result + (gameIcon != null ? gameIcon.hashCode() : 0);
        result = 31 * result + (gameIconSelect != null ? gameIconSelect.hashCode() : 0);
        result = 31 * result + (strategIcon != null ? strategIcon.hashCode() : 0);
        result = 31 * result + (strategIconSelect != null ? strategIconSelect.hashCode() : 0);
        result = 31 * result + (dynamicBgImg != null ? dynamicBgImg.hashCode() : 0);
        result = 31 * result + (dynamicImg != null ? dynamicImg.hashCode() : 0);
        result = 31 * result + (dynamicTextImg != null ? dynamicTextImg.hashCode() : 0);
        result = 31 * result + (dynamicScanImg != null ? dynamicScanImg.hashCode() : 0);
        result = 31 * result + (dynamdynamicFrontColor != null ? dynamdynamicFrontColor.hashCode() : 0);
        // The last field is added without a multiplier. If only dynamicScanFrontColor is set to
        // "a", whose hash is 97, the result is 97; if only dynamdynamicFrontColor is "a", it is 97
        // × 31 = 3007.
        result = 31 * result + (dynamicScanFrontColor != null ? dynamicScanFrontColor.hashCode() : 0);
        // equals and this method cover the same 21 fields, so equal objects share a hash. Null and
        // "" both hash as 0 even though equals tells them apart, which is allowed for unequal
        // objects.
        return result;
    }
}
