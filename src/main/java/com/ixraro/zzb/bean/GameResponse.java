package com.ixraro.zzb.bean;

/**
 * Envelope of the game service answers: {"status":..,"msg":..,"data":..}; status "0" or "200"
 * means success.
 */
public class GameResponse<T> {
    public String status;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return "0".equals(status) || "200".equals(status);
    }

    public String getStatusStr() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
