/*
 * Holds the URL returned after an upload, with a getter and a setter.
 */
package com.ixraro.entity;

/**
 * 上传返回
 */
public class UploadBean {

    public String resultUrl;

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * No check is made, so null or an empty URL is stored as given.
     */
    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }


}
