/*
 * List placeholder item with a message and an image resource id, reporting the same adapter type
 * of 21 whatever its contents.
 */
package com.ixraro.zzb.bean;

import unnamed.AdapterTyped;

public class EmptyBean implements AdapterTyped{

    public String msg;
    public int ivId;

    public EmptyBean(String msg, int ivId) {
        this.msg = msg;
        this.ivId = ivId;
    }

    public int getIvId() {
        return ivId;
    }

    public String getMsg() {
        return msg;
    }

    public void setIvId(int ivId) {
        this.ivId = ivId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    // adapter view type of the empty item
    @Override
    public int getAdapterType() {
        return 21;
    }
}
