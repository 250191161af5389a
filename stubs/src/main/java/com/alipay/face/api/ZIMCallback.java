// Stand-in for the Alipay face verification SDK (ZIM): receives the verification result.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
