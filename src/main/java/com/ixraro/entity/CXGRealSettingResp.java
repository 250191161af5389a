/*
 * Carries two toast strings and a window-open flag, readable through public fields or getters.
 */
package com.ixraro.entity;

public class CXGRealSettingResp {
	public String toastCxg;
	public String toastFcm;
	public boolean isOpenWindowCxg;
	public String getToastCxg() {
		return toastCxg;
	}
	public String getToastFcm() {
		return toastFcm;
	}
	/**
	 * The method and the field share a name, since the field already starts with "is".
	 */
	public boolean isOpenWindowCxg() {
		return isOpenWindowCxg;
	}

}
