/*
 * Wraps a data record of count and pkTime integers. Data is a non-static inner class, so each
 * instance needs an enclosing PkCountBean.
 */
package com.ixraro.zzb.livehall.home.bean;

public class PkCountBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }


    public class Data {
        public int count;
        public int pkTime;

        public int getCount() {
            return count;
        }


        public int getPkTime() {
            return pkTime;
        }

    }
}
