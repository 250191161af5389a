/*
 * Holds four version strings, for images, scripts, CSS and SWF. Each is bound by @JsonKey to a
 * one-letter JSON key and exposed through plain getters and setters.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.JsonKey;

public class CxgSystemConfig {
	/**
	 * 图像
	 */
	@JsonKey("i") public String imgVersion;
	/**
	 * 脚本
	 */
	@JsonKey("j") public String jsVersion;
	/**
	 * CSS
	 */
	@JsonKey("c") public String cssVersion;
	/**
	 * SWF
	 */
	@JsonKey("s") public String swfVersion;
	/**
	 * The accessors use the Java field names, not the short JSON keys i, j, c and s.
	 */
	public String getCssVersion() {
		return cssVersion;
	}
	public String getImgVersion() {
		return imgVersion;
	}
	public String getJsVersion() {
		return jsVersion;
	}
	public String getSwfVersion() {
		return swfVersion;
	}
	public void setCssVersion(String cssVersion) {
		this.cssVersion = cssVersion;
	}
	public void setImgVersion(String imgVersion) {
		this.imgVersion = imgVersion;
	}
	public void setJsVersion(String jsVersion) {
		this.jsVersion = jsVersion;
	}
	public void setSwfVersion(String swfVersion) {
		this.swfVersion = swfVersion;
	}
	
	
	
}
