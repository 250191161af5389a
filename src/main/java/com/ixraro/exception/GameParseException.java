package com.ixraro.exception;

import java.io.IOException;

/**
 * A game service answer that reports a failure: its status code and message, the raw response
 * and the parsed envelope.
 */
public class GameParseException extends IOException {
    public final String errorCode;
    public final String requestMethod;
    public final Object response;
    public final Object result;

    public GameParseException(String errorCode, String message, Object response, String requestMethod, Object result) {
        super(message);
        this.errorCode = errorCode;
        this.response = response;
        this.requestMethod = requestMethod;
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getResult() {
        return result;
    }
}
