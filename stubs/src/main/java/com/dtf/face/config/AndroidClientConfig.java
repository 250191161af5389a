// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: client config sent by the init call.
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

public class AndroidClientConfig {
    public JSONObject clientExtParams;
    public Coll coll;
    public Navi navi;

    public static class Navi {
        public boolean needRareCharUi;

        public boolean isNeedRareCharUi() {
            return needRareCharUi;
        }
    }

    public Coll getColl() {
        return coll;
    }

    public Navi getNavi() {
        return navi;
    }
}
