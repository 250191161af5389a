/*
 * Holds a level and four independent boolean flags. The constructor sets all five at once, and the
 * setters can change each one later. There is no no-argument constructor, so any caller must
 * supply all five values.
 */
package com.ixraro.zzb.bean;

public class HeartItem {
	public int level;
	public boolean bing;
	public boolean huo;
	public boolean xuan;
	public boolean du;

	/**
	 * Arguments are stored in the order given (bing, huo, xuan, du), so swapping two booleans at a
	 * call site compiles and silently sets the wrong flags.
	 */
	public HeartItem(int level, boolean bing, boolean huo, boolean xuan, boolean du) {
		this.level=level;
		this.bing=bing;
		this.huo=huo;
		this.xuan=xuan;
		this.du=du;
	}

	public int getLevel() {
		return level;
	}

	public boolean isBing() {
		return bing;
	}

	public boolean isDu() {
		return du;
	}

	public boolean isHuo() {
		return huo;
	}

	public boolean isXuan() {
		return xuan;
	}

	public void setBing(boolean bing) {
		this.bing = bing;
	}

	public void setDu(boolean du) {
		this.du = du;
	}

	public void setHuo(boolean huo) {
		this.huo = huo;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setXuan(boolean xuan) {
		this.xuan = xuan;
	}

	

}
