/*
 * Wraps a pkStatus code that is read as a PK on/off switch.
 */
package com.ixraro.zzb.livehall.home.bean;

public class PkStateBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }


    public class Data {
        /**
         * 0 开启PK,1,2 关闭PK
         */
        public int pkStatus;

        /**
         * Only status 0 counts as open; 1, 2 or any other value returns false.
         */
        public boolean isOpenPk(){
            return pkStatus == 0;
        }
    }
}
