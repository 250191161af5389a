/*
 * Holds a response with an integer RET, a MSG string that may be URL-encoded, and a nested
 * DATABean with host and opt strings, along with extra cxg and nature fields. Unlike the sibling
 * beans, it declares these fields itself instead of extending BaseBean.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.net.URLDecoder;

public class MakeOptBean {

    public int RET;
    public String MSG;
    public DATABean DATA;
    public String cxgName;
    public long cxgRoleid;
    public String naturePic;
    /**
     * Has no getter or setter, so it is read and written directly as a public field.
     */
    public String mHttpType;

    public String getCxgName() {
        return cxgName;
    }

    public void setCxgName(String cxgName) {
        this.cxgName = cxgName;
    }

    public long getCxgRoleid() {
        return cxgRoleid;
    }

    public void setCxgRoleid(long cxgRoleid) {
        this.cxgRoleid = cxgRoleid;
    }

    public String getNaturePic() {
        return naturePic;
    }

    public void setNaturePic(String naturePic) {
        this.naturePic = naturePic;
    }

    public int getRET() {
        return RET;
    }

    public void setRET(int RET) {
        this.RET = RET;
    }

    public String getMSG() {
        return MSG;
    }

    /**
     * Decodes MSG as UTF-8 form encoding, so "a%20b+c" becomes "a b c". Any exception from
     * decoding, such as one from a malformed percent escape, is printed and an empty string is
     * returned instead.
     */
    public String getMsgUtf8(){
        try {
            return  URLDecoder.decode(MSG,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public DATABean getDATA() {
        return DATA;
    }

    public void setDATA(DATABean DATA) {
        this.DATA = DATA;
    }

    public static class DATABean {

        public String host;
        public String opt;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }
    }

}
