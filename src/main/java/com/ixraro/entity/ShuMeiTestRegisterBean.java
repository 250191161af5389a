/*
 * Builds a phone-registration request body and turns it into JSON through toJson. The constructor
 * fills the phone, device and coordinate fields from its arguments and derives tokenId. os, type
 * and isPhoneExist keep their declared defaults unless reassigned, and cyjId stays null unless
 * set.
 */
package com.ixraro.entity;

import unnamed.JsonUtil;
import unnamed.CryptoUtil;

public class ShuMeiTestRegisterBean {

    public String countryCode;
    public String phone;
    public String deviceId;
    public String tokenId;
    public GPSLocation gpsLocation;
    public String os = "android";
    public String appVersion = "2.17.1.0";
    public String cyjId;

    public String type = "phoneMessage";
    public int isPhoneExist = 0;

    public ShuMeiTestRegisterBean(String countryCode, String phone, String deviceId,
        double gpsLongitude, double gpsLatitude) {

        this.countryCode = countryCode;
        this.phone = phone;
        // tokenId is the MD5 digest of the phone string, so the same phone always gives the same
        // tokenId.
        tokenId = CryptoUtil.md5(phone);
        this.deviceId = deviceId;
        // Longitude and latitude are grouped in a nested GPSLocation rather than held as top-level
        // fields.
        gpsLocation = new GPSLocation(gpsLongitude, gpsLatitude);
    }

    public String toJson() {
        return new JsonUtil().serialize(this);
    }

    public static class GPSLocation {
        public double gpsLongitude;
        public double gpsLatitude;

        public GPSLocation(double gpsLongitude, double gpsLatitude) {
            this.gpsLongitude = gpsLongitude;
            this.gpsLatitude = gpsLatitude;
        }
    }
}
