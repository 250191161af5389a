/*
 * Signals a failure while starting a live room, with an optional numeric code and a tip kept apart
 * from the exception message.
 */
package com.ixraro.exception;

/**
 * 开启直播间时的异常
 */
public class StartLiveException extends Exception {
    /**
     * 当前正在播放
     */
    public static final int ERROR_CODE_LIVING = 1;

    /**
     * Zero unless a constructor taking a code sets it; the only named value is ERROR_CODE_LIVING,
     * 1.
     */
    public int code;
    /**
     * Stored apart from the superclass message; null when not given.
     */
    public String tip;

    public int getCode() {
        return code;
    }

    public String getTip() {
        return tip;
    }

    public StartLiveException() {
        super();
    }

    /**
     * 带消息的构造方法
     */
    public StartLiveException(String msg) {
        super(msg);
    }

    public StartLiveException(String msg, String tip) {
        super(msg);
        this.tip = tip;
    }

    public StartLiveException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public StartLiveException(String msg, String tip, int code) {
        super(msg);
        this.tip = tip;
        this.code = code;
    }

}
