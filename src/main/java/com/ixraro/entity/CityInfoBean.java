/*
 * Describes a city for a city-selection screen with an id, a name and three int icon values, plus
 * a list of RegionBean areas attached after construction. Each RegionBean names an area by two
 * corner coordinate pairs (ltX/ltY and rbX/rbY), left and top offsets, and percentX/percentY
 * values tied to the city icon's scale and offset. Both classes implement Serializable, so a whole
 * city with its regions can be serialized together.
 */
package com.ixraro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地图信息bean
 */

public class CityInfoBean implements Serializable {

	/**
	 * A fixed value keeps serialized instances compatible across builds while the fields stay the
	 * same.
	 */
	public static final long serialVersionUID = -4970863926289627873L;
	//城市名称（选择城市界面）
	public int cityIcon;
	//选择城市界面城市名字
	public String cityName;
	/**
	 * Null until setRegionBeans is called; the constructor does not set it.
	 */
	public List<RegionBean> regionBeans;
	//城市图标（选择城市界面）
	public int nameIcon;
	//选择城市界面地图图标
	public int citySmallIcon;
	//城市Id
	public int cityId;

    public int getCityIcon() {
        return cityIcon;
    }

    public String getCityName() {
        return cityName;
    }

    public int getNameIcon() {
        return nameIcon;
    }

    public int getCitySmallIcon() {
        return citySmallIcon;
    }

    /**
     * The argument order (cityId, cityIcon, cityName, nameIcon, citySmallIcon) differs from the
     * field declaration order, so callers must follow the parameters.
     */
    public CityInfoBean(int cityId, int cityIcon, String cityName, int nameIcon, int citySmallIcon) {
        this.cityId = cityId;
        this.cityIcon = cityIcon;
        this.cityName = cityName;
        this.nameIcon = nameIcon;
        this.citySmallIcon = citySmallIcon;
    }

    public void setRegionBeans(List<RegionBean> regionBeans) {
        this.regionBeans = regionBeans;
    }

    public List<RegionBean> getRegionBeans() {
        return regionBeans;
    }

    public int getCityId() {
        return cityId;
    }

    public static class RegionBean implements Serializable {
        //区域名称
        public String name;
        public long ltX;
        public long ltY;
        public long rbX;
        public long rbY;
        public double left;
        public double top;
        //城市ID
        public int cityId;
        //百分比，用于关联城市图标的缩放和位置偏移
        public double percentX;
        public double percentY;

        /**
         * cityId comes first here although it is declared after the coordinate fields. The two
         * corners come before the left/top and percent values.
         */
        public RegionBean(int cityId, String name, long ltX, long ltY, long rbX, long rbY, double left, double top,
                          double percentX, double percentY) {
            this.name = name;
            this.ltX = ltX;
            this.ltY = ltY;
            this.rbX = rbX;
            this.rbY = rbY;
            this.left = left;
            this.top = top;
            this.cityId = cityId;
            this.percentX = percentX;
            this.percentY = percentY;
        }
    }
}
