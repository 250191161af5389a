/*
 * Holds the AppHomeBodyBean carried in a response's data field.
 */
package com.ixraro.zzb.bean;

public class AppHomeDataBean {

    public AppHomeBodyBean data;


    public AppHomeBodyBean getData() {
        return data;
    }

    public void setData(AppHomeBodyBean data) {
        this.data = data;
    }

}
