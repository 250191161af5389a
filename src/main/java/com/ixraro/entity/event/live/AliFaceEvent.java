/*
 * Serializable event carrying a face-verification result type and, optionally, the cnMaster and
 * certifyId values; the one-argument constructor leaves both strings null.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

public class AliFaceEvent implements Serializable {

    // 1:成功
    public int type;
    public String cnMaster;
    public String certifyId;

    public AliFaceEvent(int type, String cnMaster,String certifyId) {
        this.type = type;
        this.cnMaster = cnMaster;
        this.certifyId = certifyId;
    }

    public int getType() {
        return type;
    }

    public AliFaceEvent(int type){
        this.type = type;
    }
}
