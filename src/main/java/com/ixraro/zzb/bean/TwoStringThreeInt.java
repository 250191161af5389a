/*
 * Mutable holder pairing two strings and three integers with an optional Android
 * View.OnClickListener and a natural-person flag, all readable and settable after construction.
 */
package com.ixraro.zzb.bean;

import android.view.View;

public class TwoStringThreeInt {
	public String fString;
	public String sString;
	public int fInt;
	public int sInt;
	public int tInt;
	public View.OnClickListener clickListener;
	/**
	 * Set by neither constructor, so it stays false until setNaturalPerson is called.
	 */
	public boolean naturalPerson = false;

	/**
	 * Fills every value field and the listener in one call.
	 */
	public TwoStringThreeInt(String fStr, String sStr, int fInt, int sInt, int tInt,
			View.OnClickListener clickListener) {
		super();
		this.fString = fStr;
		this.sString = sStr;
		this.fInt = fInt;
		this.sInt = sInt;
		this.tInt = tInt;
		this.clickListener = clickListener;
	}

	/**
	 * Leaves clickListener null, so callers of getClickListener must handle a missing listener or
	 * attach one with setClickListener.
	 */
	public TwoStringThreeInt(String fStr, String sStr, int fInt, int sInt, int tInt) {
		super();
		this.fString = fStr;
		this.sString = sStr;
		this.fInt = fInt;
		this.sInt = sInt;
		this.tInt = tInt;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public int getfInt() {
		return fInt;
	}

	public String getfString() {
		return fString;
	}

	public int getsInt() {
		return sInt;
	}

	public String getsString() {
		return sString;
	}

	public int gettInt() {
		return tInt;
	}

	public boolean isNaturalPerson() {
		return naturalPerson;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setNaturalPerson(boolean naturalPerson) {
		this.naturalPerson = naturalPerson;
	}

	public void setfInt(int fInt) {
		this.fInt = fInt;
	}

	public void setfString(String fString) {
		this.fString = fString;
	}

	public void setsInt(int sInt) {
		this.sInt = sInt;
	}

	public void setsString(String sString) {
		this.sString = sString;
	}

	public void settInt(int tInt) {
		this.tInt = tInt;
	}

}
