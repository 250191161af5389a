/*
 * Holds one app configuration entry as a key/value pair with start and end times, all strings;
 * only key and value have getters.
 */
package com.ixraro.entity;

/**
 * @Description APP 的配置信息
 */
public class AppConfigBean{

    /**
     * 配置的键
     */
    public String configKey;

    /**
     * 配置的值
     */
    public String configValue;

    /**
     * 开始时间
     */
    public String startTime;


    /**
     * 结束时间
     */
    public String endTime;


    public String getConfigKey() {
        return configKey;
    }


    public String getConfigValue() {
        return configValue;
    }

}
