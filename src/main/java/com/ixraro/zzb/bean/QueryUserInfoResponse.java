/*
 * Carries a user profile query result: uppercase-keyed fields such as name, head picture,
 * signature and sex sit beside camel-case fields and a nested Flag holding three integers. Every
 * value comes back through plain getters, and only getRetInt converts anything.
 */
package com.ixraro.zzb.bean;

import unnamed.JsonKey;

public class QueryUserInfoResponse {

    /**
     * A non-static inner class, so creating a Flag needs an enclosing QueryUserInfoResponse
     * instance.
     */
    public class Flag {

        public int v0;
        public int v1;
        public int v2;

        public int getV0() {
            return v0;
        }

        public int getV1() {
            return v1;
        }

        public int getV2() {
            return v2;
        }

    }

    @JsonKey("UHEADPIC")
    public String headPic;
    @JsonKey("RET")
    public String ret;
    @JsonKey("UNAME")
    public String name;
    public Flag flags;
    @JsonKey("OTHERINFO")
    public String otherInfo;

    @JsonKey("USIGN")
    public String sign;
    @JsonKey("USEX")
    public String sex;
    public long anchorTime;
    public String authStatus;
    public String shwBind;
    public String birthday;
    public String phoneChange;
    public String anchorNickName;
    public String sUid;
    public String ipLocation;


    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRet() {
        return ret;
    }
    /**
     * Parses ret as a decimal integer, so "0" gives 0; a null or non-numeric ret throws
     * NumberFormatException, and the boxed Integer is unboxed on return.
     */
    public int getRetInt() {
        return Integer.valueOf(ret);
    }

    public String getName() {
        return name;
    }

    public Flag getFlags() {
        return flags;
    }


    public long getAnchorTime() {
        return anchorTime;
    }



    public String getAuthStatus() {
        return authStatus;
    }


    public String getShwBind() {
        return shwBind;
    }

    public String getBirthday() {
        return birthday;
    }




    public String getPhoneChange() {
        return phoneChange;
    }


    public String getAnchorNickName() {
        return anchorNickName;
    }


    public String getsUid() {
        return sUid;
    }


    public String getIpLocation() {
        return ipLocation;
    }


    public String getOtherInfo() {
        return otherInfo;
    }


}
