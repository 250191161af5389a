/*
 * Wraps a response whose payload sits in a nested Obj, on top of whatever BaseBean carries. Obj is
 * a flat carrier of mostly short-named values with getters and setters. Its only derived values
 * come from gfb, which getTrueLoveName and getTrueLoveLevel split on "_" into a name and a level.
 * The @JsonKey tags on Obj pair keys such as cb1, cb2 and gdType with longer field names, while
 * untagged fields keep the key name, as the note inside Obj says.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonKey;

/**
 * Description : 插线纲用户信息接口返回的数据
 */
public class CxgPopUserBean extends BaseBean {
    /**
     * Null until it is set, so callers must check it before reading any Obj field.
     */
    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when obj is missing and otherwise uses Obj.toString.
        return "CxgPopUserBean{" +
                "obj=" + obj +
                '}';
    }

    /**
     * All fields are public, so code can change them without going through the setters. The name
     * and level getters re-read gfb on each call, so a later write to gfb shows up at once.
     */
    public static class Obj {
        // 未加注解的字段名即接口返回数据中的键名
        public String a1;
        public int b3;
        /**
         * The key here is cb1, given by the tag and not by the field name, so keep the tag when
         * renaming the field; the same holds for cb2 on badge and gdType on cxgGuardType.
         */
        @JsonKey("cb1")
        public int haveTreeGameBackground;
        @JsonKey("cb2")
        public String badge;
        public int bt1;
        public boolean c10;
        public String c12;
        public String c4;
        public String c5;
        public long e;
        public boolean gd;
        public int h;
        public String j;
        public String p;
        public String s1;
        public int t;
        public int z;

        public String ws;
        public String wtb;

        public long ct;
        public boolean status;
        public String msg;
        public String loc;

        /**
         * 真爱铭牌名称与等级, 以"_"分隔
         */
        public String gfb;
        @JsonKey("gdType")
        public int cxgGuardType; //守护样式类型

        public int gdDay;

        public String gdStyle;

        /**
         * Tag and field share the name here, so renaming the field alone leaves the key unchanged
         * only while the tag stays as it is.
         */
        @JsonKey("myStyleEx")
        public String myStyleEx;

        @JsonKey("myStatusEx")
        public String myStatusEx;

        public String getMyStyleEx() {
            return myStyleEx;
        }

        public void setMyStyleEx(String myStyleEx) {
            this.myStyleEx = myStyleEx;
        }

        public String getMyStatusEx() {
            return myStatusEx;
        }

        public void setMyStatusEx(String myStatusEx) {
            this.myStatusEx = myStatusEx;
        }

        public int getGdDay() {
            return gdDay;
        }

        public void setGdDay(int gdDay) {
            this.gdDay = gdDay;
        }

        public int getCxgGuardType() {
            return cxgGuardType;
        }

        public void setCxgGuardType(int cxgGuardType) {
            this.cxgGuardType = cxgGuardType;
        }

        public String getA1() {
            return a1;
        }

        public String getWtb() {
            return wtb;
        }

        public int getB3() {
            return b3;
        }

        public String getBadge() {
            return badge;
        }

        public int getBt1() {
            return bt1;
        }

        public String getC12() {
            return c12;
        }

        public String getC4() {
            return c4;
        }

        public String getC5() {
            return this.c5;
        }

        public long getCt() {
            return ct;
        }

        public long getE() {
            return e;
        }

        public String getJ() {
            return j;
        }

        public String getS1() {
            return s1;
        }

        public int getT() {
            return t;
        }

        public int getZ() {
            return z;
        }

        public int getH() {
            return h;
        }

        public String getWs() {
            return ws;
        }

        public boolean isC10() {
            return c10;
        }

        public boolean isGd() {
            return gd;
        }

        public boolean isStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getLoc() {
            return loc;
        }

        public String getP() {
            return p;
        }

        public String getGfb() {
            return gfb;
        }

        /**
         * Returns the part before the first "_". For example, "Gold_3" gives "Gold", "Gold" alone
         * gives "Gold", and a null or empty gfb gives "" without splitting.
         */
        public String getTrueLoveName() {
            if (TextUtils.isEmpty(gfb)) {
                return "";
            }

            // split drops trailing empty strings, so "_" yields an empty array, and the length
            // check returns "" instead of failing on the index. A leading "_", as in "_3", yields
            // "" here.
            String[] ziArray = gfb.split("_");
            if (ziArray.length > 0) {
                return ziArray[0];
            } else {
                return "";
            }

        }

        /**
         * Returns the part between the first and second "_". For example, "Gold_3" gives "3",
         * "Gold_3_x" also gives "3", and a null or empty gfb gives "".
         */
        public String getTrueLoveLevel() {
            if (TextUtils.isEmpty(gfb)) {
                return "";
            }

            // With no "_", or only a trailing one as in "Gold" or "Gold_", split returns a single
            // element, so the level comes back as "".
            String[] ziArray = gfb.split("_");
            if (ziArray.length > 1) {
                return ziArray[1];
            } else {
                return "";
            }

        }

        /**
         * Returns the raw int held under cb1, which is 0 when never set, since int fields default
         * to 0.
         */
        public int getHaveTreeGameBackground() {
            return haveTreeGameBackground;
        }

        public String getGdStyle() {
            return gdStyle;
        }

        public void setGdStyle(String gdStyle) {
            this.gdStyle = gdStyle;
        }

        public void setA1(String a1) {
            this.a1 = a1;
        }

        public void setB3(int b3) {
            this.b3 = b3;
        }

        public void setBt1(int bt1) {
            this.bt1 = bt1;
        }

        public void setC10(boolean c10) {
            this.c10 = c10;
        }

        public void setC12(String c12) {
            this.c12 = c12;
        }

        public void setC4(String c4) {
            this.c4 = c4;
        }

        public void setC5(String c5) {
            this.c5 = c5;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }

        public void setE(long e) {
            this.e = e;
        }

        public void setGd(boolean gd) {
            this.gd = gd;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setJ(String j) {
            this.j = j;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setS1(String s1) {
            this.s1 = s1;
        }

        public void setT(int t) {
            this.t = t;
        }

        public void setZ(int z) {
            this.z = z;
        }

        public void setWs(String ws) {
            this.ws = ws;
        }

        public void setWtb(String wtb) {
            this.wtb = wtb;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            // Lists the fields in its own order, not declaration order, so a new field shows up
            // here only if it is added by hand.
            return "Obj{" +
                    "a1='" + a1 + '\'' +
                    ", b3=" + b3 +
                    ", c10=" + c10 +
                    ", c12='" + c12 + '\'' +
                    ", c4='" + c4 + '\'' +
                    ", e=" + e +
                    ", gd=" + gd +
                    ", h=" + h +
                    ", j='" + j + '\'' +
                    ", p='" + p + '\'' +
                    ", s1='" + s1 + '\'' +
                    ", t=" + t +
                    ", z=" + z +
                    ", c5='" + c5 + '\'' +
                    ", ws='" + ws + '\'' +
                    ", wtb='" + wtb + '\'' +
                    ", ct=" + ct +
                    ", status=" + status +
                    ", msg='" + msg + '\'' +
                    ", bt1=" + bt1 +
                    ", loc='" + loc + '\'' +
                    ", gfb='" + gfb + '\'' +
                    ", haveTreeGameBackground=" + haveTreeGameBackground +
                    ", badge='" + badge + '\'' +
                    ", cxgGuardType=" + cxgGuardType +
                    ", gdDay=" + gdDay +
                    ", myStatusEx='" + myStatusEx + '\'' +
                    ", myStyleEx='" + myStyleEx + '\'' +
                    '}';
        }
    }


}
