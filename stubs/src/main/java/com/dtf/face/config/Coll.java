// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: "coll" part of the client config.
package com.dtf.face.config;

public class Coll {
    public String multiLangVer;
    public Integer logUpload;
}
