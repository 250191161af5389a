/*
 * Two public fields, an image URL and a name, with no accessors or logic.
 */
package com.ixraro.zzb.cxgbean;

public class CxgSignSuccess {
	public String imgUrl;
	public String name;
}
