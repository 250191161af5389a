/*
 * Carries an assigned stream address as top-level fields rather than as an obj payload: hid, url,
 * key, CDN type and a URL name.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 分配的流地址信息
 */
public class GslbPushResp extends BaseBean {

    public String hid;

    public String url;

    public String key;

    public String cdnType;

    public String urlName;

    public String getHid() {
        return hid;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getCdnType() {
        return cdnType;
    }

    public String getUrlName() {
        return urlName;
    }

    /**
     * urlName is the only field with a setter, so callers can relabel an address after reading it
     * while the other fields keep their received values.
     */
    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
