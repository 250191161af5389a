// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: document (ID card) config sent by the init call.
package com.dtf.face.config;

public class AndroidDocConfig {
    public Coll coll;

    public Coll getColl() {
        return coll;
    }
}
