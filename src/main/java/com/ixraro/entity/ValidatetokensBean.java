/*
 * Holds only the RET status of a token-validation reply, with no success check of its own.
 */
package com.ixraro.entity;

public class ValidatetokensBean {
    public String RET;

    public String getRET() {
        return RET;
    }

    /**
     * Stores RET unchanged; callers compare the value themselves.
     */
    public void setRET(String RET) {
        this.RET = RET;
    }
}
