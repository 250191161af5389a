/*
 * A plain data holder for a home list result: a top-level code, message and count, plus an array
 * of ObjBean entries. Each entry carries many short-named scalar fields and three kinds of nested
 * data: two lists of WeekStarBean, one yearCeremonyTopBean and a list of HuiZhangBean. None of the
 * types has logic beyond field accessors and toString. All fields are public, so direct field
 * access and the getters and setters read and write the same state. Each toString builds its text
 * from the nested types' own toString output.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 首页列表数据
 */

public class CxgHomeListBean {

    public String code;
    public String msg;
    /**
     * count is stored on its own and is not derived from obj; nothing in this class keeps it equal
     * to obj.length.
     */
    public int count;
    /**
     * May be null when never set; toString prints it as "null" through Arrays.toString instead of
     * throwing.
     */
    public ObjBean[] obj;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored array reference itself, so writes to its elements by a caller change this
     * bean's contents.
     */
    public ObjBean[] getObj() {
        return obj;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the caller's array reference without copying it, so later changes to that array show
     * through this bean.
     */
    public void setObj(ObjBean[] obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        // Arrays.toString renders each element through ObjBean.toString and prints null elements
        // as "null".
        return "CxgHomeListBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", count=" + count +
                ", obj=" + Arrays.toString(obj) +
                '}';
    }

    /**
     * One element of the obj array. There is no constructor logic or validation: primitive fields
     * stay 0 and reference fields stay null until they are assigned. A field named by letters is
     * described here only by its type.
     */
    public static class ObjBean {

        public String a;
        public String b;
        public String c;
        public int d;
        public long f;
        public int g;
        public long h;
        public String i;
        public String j;
        public String j2;
        public long k;
        public String m;
        public String l;
        public int n;
        public int o;
        public int q;
        public int r;
        public int s;
        public long p;
        /**
         * This list and weekstarTop3AnchorVoList share the element type WeekStarBean; nothing in
         * this class limits the size of either list.
         */
        public List<WeekStarBean> weekstarAnchorVoList;
        /**
         * The field's type is the nested yearCeremonyTopBean class declared further down, even
         * though its name starts in lower case.
         */
        public yearCeremonyTopBean yearCeremonyTop;
        public List<WeekStarBean> weekstarTop3AnchorVoList;
        public List<HuiZhangBean> huizhang;

        /**
         * Declared apart from the other scalar fields but still printed, as the last item in
         * toString.
         */
        public int u;


        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public String getC() {
            return c;
        }

        public int getD() {
            return d;
        }

        public long getF() {
            return f;
        }

        public int getG() {
            return g;
        }

        public long getH() {
            return h;
        }

        /**
         * Returns the live list reference, so callers that add or remove items change this entry
         * directly.
         */
        public List<HuiZhangBean> getHuizhang() {
            return huizhang;
        }

        public String getI() {
            return i;
        }

        public String getJ() {
            return j;
        }

        public String getJ2() {
            return j2;
        }

        public long getK() {
            return k;
        }

        public String getL() {
            return l;
        }

        public String getM() {
            return m;
        }

        public int getN() {
            return n;
        }

        public int getO() {
            return o;
        }

        public long getP() {
            return p;
        }

        public int getQ() {
            return q;
        }

        public int getR() {
            return r;
        }

        public int getS() {
            return s;
        }

        public int getU() {
            return u;
        }

        public List<WeekStarBean> getWeekstarAnchorVoList() {
            return weekstarAnchorVoList;
        }

        public List<WeekStarBean> getWeekstarTop3AnchorVoList() {
            return weekstarTop3AnchorVoList;
        }

        public yearCeremonyTopBean getYearCeremonyTop() {
            return yearCeremonyTop;
        }

        public void setA(String a) {
            this.a = a;
        }

        public void setB(String b) {
            this.b = b;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setD(int d) {
            this.d = d;
        }

        public void setF(long f) {
            this.f = f;
        }

        public void setG(int g) {
            this.g = g;
        }

        public void setH(long h) {
            this.h = h;
        }

        public void setHuizhang(List<HuiZhangBean> huizhang) {
            this.huizhang = huizhang;
        }

        public void setI(String i) {
            this.i = i;
        }

        public void setJ(String j) {
            this.j = j;
        }

        public void setJ2(String j2) {
            this.j2 = j2;
        }

        public void setK(long k) {
            this.k = k;
        }

        public void setL(String l) {
            this.l = l;
        }

        public void setM(String m) {
            this.m = m;
        }

        public void setN(int n) {
            this.n = n;
        }

        public void setO(int o) {
            this.o = o;
        }

        public void setP(long p) {
            this.p = p;
        }

        public void setQ(int q) {
            this.q = q;
        }

        public void setR(int r) {
            this.r = r;
        }

        public void setS(int s) {
            this.s = s;
        }

        public void setU(int u) {
            this.u = u;
        }

        public void setWeekstarAnchorVoList(List<WeekStarBean> weekstarAnchorVoList) {
            this.weekstarAnchorVoList = weekstarAnchorVoList;
        }

        public void setWeekstarTop3AnchorVoList(List<WeekStarBean> weekstarTop3AnchorVoList) {
            this.weekstarTop3AnchorVoList = weekstarTop3AnchorVoList;
        }

        public void setYearCeremonyTop(yearCeremonyTopBean yearCeremonyTop) {
            this.yearCeremonyTop = yearCeremonyTop;
        }


        @Override
        public String toString() {
            // Fields are printed in an order different from their declaration order (f, g, d, b,
            // c, a, …), yet every field appears once. Nested lists and objects print through their
            // own toString, and null references print as "null". The last four segments start with
            // a comma but no space.
            return "ObjBean{" +
                    "f=" + f +
                    ", g=" + g +
                    ", d=" + d +
                    ", b='" + b + '\'' +
                    ", c='" + c + '\'' +
                    ", a='" + a + '\'' +
                    ", n=" + n +
                    ", o=" + o +
                    ", l='" + l + '\'' +
                    ", m='" + m + '\'' +
                    ", j='" + j + '\'' +
                    ", j2='" + j2 + '\'' +
                    ", k=" + k +
                    ", h=" + h +
                    ", i='" + i + '\'' +
                    ", s=" + s +
                    ", r=" + r +
                    ", q=" + q +
                    ", p=" + p +
                    ", weekstarAnchorVoList=" + weekstarAnchorVoList +
                    ", yearCeremonyTop=" + yearCeremonyTop +
                    ",weekstarTop3AnchorVoList=" + weekstarTop3AnchorVoList +
                    ",huizhang=" + huizhang +
                    ",u=" + u +
                    '}';
        }

    }


    /**
     * Holds three int ranks; each reads 0 when it was never set, because there is no other
     * default.
     */
    public static class yearCeremonyTopBean {

        public int powerRank;
        public int newRank;
        public int peopleRank;

        public int getNewRank() {
            return newRank;
        }

        public int getPeopleRank() {
            return peopleRank;
        }

        public int getPowerRank() {
            return powerRank;
        }

        public void setNewRank(int newRank) {
            this.newRank = newRank;
        }

        public void setPeopleRank(int peopleRank) {
            this.peopleRank = peopleRank;
        }

        public void setPowerRank(int powerRank) {
            this.powerRank = powerRank;
        }

        @Override
        public String toString() {
            return "yearCeremonyTopBean{" +
                    "powerRank=" + powerRank +
                    ", newRank=" + newRank +
                    ", peopleRank=" + peopleRank +
                    '}';
        }
    }


    /**
     * Holds two independent strings, app and pc; either one can be null on its own.
     */
    public static class HuiZhangBean {
        public String app;
        public String pc;

        public String getApp() {
            return app;
        }

        public String getPc() {
            return pc;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }

        @Override
        public String toString() {
            return "HuiZhangBean{" +
                    "app='" + app + '\'' +
                    ", pc='" + pc + '\'' +
                    '}';
        }
    }
}
