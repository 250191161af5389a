/*
 * Builds a login check request body from a chat ID, a device ID and GPS coordinates and serializes
 * it to JSON through JsonUtil. os, appVersion and type start with fixed default values.
 */
package com.ixraro.entity;

import unnamed.JsonUtil;
import unnamed.CryptoUtil;

public class ShuMeiTestLoginBean {

    public String tokenId;
    public String deviceId;
    public String os="android";
    public String appVersion="2.17.1.0";
    public String type="phoneMessage";
    public GPSLocation gpsLocation;
    public String cyjId;

    /**
     * Both IDs come from the same input: tokenId is CryptoUtil.md5 of chatID and cyjId keeps
     * chatID itself. The coordinates are wrapped in a new GPSLocation.
     */
    public ShuMeiTestLoginBean(String chatID,String deviceId,double longitude,double latitude) {
        this.tokenId = CryptoUtil.md5(chatID);
        this.deviceId = deviceId;
        this.cyjId=chatID;
        this.gpsLocation=new GPSLocation(longitude,latitude);
    }

    public String toJson(){
        // Creates a new JsonUtil on each call and serializes this object's fields, including the
        // nested gpsLocation.
        return new JsonUtil().toJson(this);
    }

    public static class GPSLocation {

        public double gpsLongitude;
        public double gpsLatitude;

        public GPSLocation(double longitude,double latitude) {
            this.gpsLongitude = longitude;
            this.gpsLatitude = latitude;
        }
    }

}
