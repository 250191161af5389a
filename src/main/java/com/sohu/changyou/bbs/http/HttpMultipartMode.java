package com.sohu.changyou.bbs.http;

/**
 * Two constants, STRICT and BROWSER_COMPATIBLE, for choosing a multipart mode; no behaviour is
 * attached to them here.
 */
public enum HttpMultipartMode {

    STRICT, 
    BROWSER_COMPATIBLE
    
}
