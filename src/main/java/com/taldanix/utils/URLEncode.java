package com.taldanix.utils;

/**
 * JavaScript-style unescape of message text: "%uXXXX" becomes that UTF-16 unit, "%XX" that byte
 * value as a character; anything else, including a malformed escape, is kept as it is.
 */
public final class URLEncode {

    private URLEncode() {
    }

    public static String unescape(String src) {
        if (src == null || src.indexOf('%') < 0) {
            return src;
        }
        StringBuilder out = new StringBuilder(src.length());
        int i = 0;
        int n = src.length();
        while (i < n) {
            char c = src.charAt(i);
            if (c == '%') {
                if (i + 1 < n && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                    out.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                if (isHex(src, i + 1, 2)) {
                    out.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
