/*
 * Declares JNI entry points backed by the native library "cyjsecure", which the static block loads
 * when the class is first initialized; if that load fails, none of these methods can be called.
 */
package com.ixraro.zb;

public class CYJSecure {

    static {
        System.out.println(System.getProperty("java.library.path"));
        System.loadLibrary("cyjsecure");
        System.out.println("load libcyjsecure.so success!");
    }

    public static native String mixit(String input);
    public static native String de(String input);
    public static native String en(String input);

    public static native String otp6(Object context,String uid, String time);
    public static native String exaesdec(String cypher,String key);
    public static native String exaesenc(String cypher,String key);
    public static native String aesenc(String cypher,String key);

}
