/*
 * Serializable event holding one string, cnMaster, set in the constructor and returned unchanged
 * by getCnMaster.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 解绑账号
 */
public class UnbindAccountEvent implements Serializable {

    public static final long serialVersionUID = 4554180502020307191L;

    public String cnMaster;

    public UnbindAccountEvent(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public String getCnMaster() {
        return cnMaster;
    }
}
