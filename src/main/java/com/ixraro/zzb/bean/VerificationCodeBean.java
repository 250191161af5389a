/*
 * Holds a verification-code reply that carries both lowercase code and msg and uppercase RET and
 * MSG, alongside the key, image and message of a verification code, an error message, two integer
 * flags and a send type.
 */
package com.ixraro.zzb.bean;

public class VerificationCodeBean {

    /**
     * code and RET are separate ints, each 0 until set; only code has a setter, so RET changes
     * only by writing the public field directly.
     */
    public int code;
    public int RET;
    /**
     * MSG and msg differ only in case and are distinct fields, so getMSG and getMsg can return
     * different values.
     */
    public String MSG;
    public String msg;
    public String verifyCodeKey;
    public String verifyCodeImage;
    public String verifyCodeMsg;
    public String errMsg;
    /**
     * Stored as an int and given no further meaning by this class.
     */
    public int isVerifyCode;
    public int result;
    public String sendType;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVerifyCodeKey() {
        return verifyCodeKey;
    }

    public String getVerifyCodeImage() {
        return verifyCodeImage;
    }

    public String getVerifyCodeMsg() {
        return verifyCodeMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getIsVerifyCode() {
        return isVerifyCode;
    }

    public int getResult() {
        return result;
    }

    public String getSendType() {
        return sendType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVerifyCodeKey(String verifyCodeKey) {
        this.verifyCodeKey = verifyCodeKey;
    }

    public void setVerifyCodeImage(String verifyCodeImage) {
        this.verifyCodeImage = verifyCodeImage;
    }

    public void setVerifyCodeMsg(String verifyCodeMsg) {
        this.verifyCodeMsg = verifyCodeMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setIsVerifyCode(int isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    /** Result code of the account services (0 is success). */
    public int getRET() {
        return RET;
    }

    /**
     * Reads the uppercase MSG field; no method here keeps it in step with msg, and it has no
     * setter.
     */
    public String getMSG() {
        return MSG;
    }
}
