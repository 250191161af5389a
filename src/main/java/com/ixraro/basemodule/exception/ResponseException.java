package com.ixraro.basemodule.exception;

import java.io.IOException;

/**
 * The server answered, but with a failure code; errorCode and the message are the server's.
 */
public class ResponseException extends IOException {

    public final String errorCode;
    public final Object response;

    public ResponseException(String errorCode, String message) {
        this(errorCode, message, null);
    }

    public ResponseException(int errorCode, String message, Object response) {
        this(String.valueOf(errorCode), message, response);
    }

    public ResponseException(String errorCode, String message, Object response) {
        super(message);
        this.errorCode = errorCode;
        this.response = response;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getResponse() {
        return response;
    }

    /** The error code as a number; -1 when it is not one. */
    public int getErrorCodeInt() {
        try {
            return Integer.parseInt(errorCode.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
