/*
 * Forwards to the System.out.println overloads only while BoChat.isDebug is true. The flag is read
 * on every call, so changing it takes effect at once.
 */
package com.taldanix.utils;

import com.taldanix.BoChat;

public class SystemPrintUtil {

    public static void println() {
        if (BoChat.isDebug) {
            System.out.println();
        }
    }

    public static void println(String s) {
        if (BoChat.isDebug) {
            System.out.println(s);
        }
    }

    public static void println(int i) {
        if (BoChat.isDebug) {
            System.out.println(i);
        }
    }

    public static void println(Object x) {
        if (BoChat.isDebug) {
            System.out.println(x);
        }
    }
}
