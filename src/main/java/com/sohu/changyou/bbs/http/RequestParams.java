/*
 * Holds request parameters in two insertion-ordered maps, one for text values and one for files.
 * hasFiles tells the sender whether a multipart body is needed, and toString gives a readable
 * summary of both maps.
 */
package com.sohu.changyou.bbs.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 论坛请求参数：文本参数和文件参数分开保存，含文件时以 multipart 发送
 */
public class RequestParams {

    public final LinkedHashMap<String, String> textParams = new LinkedHashMap<String, String>();
    public final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    /**
     * null 值不加入
     */
    public void put(String key, Object value) {
        // A null key or value is ignored silently. Overloads are chosen at compile time, so a File
        // whose static type is Object is stored here as text.
        if (key == null || value == null) {
            return;
        }
        textParams.put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Fails at put time for a missing file, rather than when the request is sent.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
    }

    public void remove(String key) {
        // One key can exist in both maps, and removing it clears both.
        textParams.remove(key);
        fileParams.remove(key);
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    public Map<String, String> getTextParams() {
        return textParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    @Override
    public String toString() {
        // Text entries come first, then file keys marked with FILE, and nothing is URL-encoded.
        // For example, put("a", 1), put("b", "x") and a file under "f" give "a=1&b=x&f=FILE".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : textParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append("=FILE");
        }
        return sb.toString();
    }
}
