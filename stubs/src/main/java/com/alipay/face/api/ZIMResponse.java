// Stand-in for the Alipay face verification SDK (ZIM): the result of a verification.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String deviceToken;
    public String videoFilePath;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
