/*
 * Loads the native library secure on first use of the class, printing the library path before and
 * a note after, and declares four static native string functions.
 */
package com.ixraro.zb;

/**
 *
 * security
 *
 */
public class Secure {
	static {
		System.out.println(System.getProperty("java.library.path"));
		System.loadLibrary("secure");
		System.out.println("load libsecure.so success!");
	}

	/** 动态口令 */
	public static native String otp6(String KEY, String DATAX);

	/** aes加密 */
	public static native String aesenc(String data, String key);

	/** 对URL加密 */
	public static native String en(String URL);

	/** 对URL解密 */
	public static native String de(String pwd);
}
