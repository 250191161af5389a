// Stand-in for the Baidu location SDK: a located position (coordinates and the address parts).
package com.baidu.location;

public class BDLocation {
    public double latitude;
    public double longitude;
    public String city;
    public String province;
    public String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddrStr() {
        return address;
    }

    public void setAddrStr(String address) {
        this.address = address;
    }
}
