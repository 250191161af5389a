package com.taldanix.packet;

import java.io.Serializable;

/**
 * Base of every live-room packet. type packs the main key and the sub key of the frame as
 * (mainKey << 16) + subKey; retcode, retmsg and version come from the frame header, and the
 * subclass fields are filled from the message by their @Mapping keys.
 */
public class PacketBase implements Serializable {

    public int retcode;

    public String retmsg;

    public int type;

    public int version;

    public String extend;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "PacketBase{" +
                "retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                ", extend=" + extend +
                '}';
    }
}
