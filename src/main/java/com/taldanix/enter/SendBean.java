/*
 * Exposes one shared static value, v, through an instance getter.
 */
package com.taldanix.enter;

public class SendBean {
	public static String v="1";
	public String getV() {
		return v;
	}

}
