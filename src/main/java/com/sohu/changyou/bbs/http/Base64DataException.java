package com.sohu.changyou.bbs.http;

import java.io.IOException;

/**
 * An IOException subtype carrying only a detail message, so callers can catch it separately from
 * other I/O failures.
 */
public class Base64DataException extends IOException {
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
