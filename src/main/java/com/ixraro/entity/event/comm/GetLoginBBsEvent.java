/*
 * Serializable event pairing an integer type with an error flag; the one-argument constructor
 * leaves err false, the Java default for a boolean field.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 登录论坛
 */
public class GetLoginBBsEvent implements Serializable {
	public static final long serialVersionUID = 6736608414049330699L;
	public int type = 0;

	public boolean err;

	public GetLoginBBsEvent(int type) {
		this.type = type;
	}

	public GetLoginBBsEvent(int type, boolean err) {
		this.type = type;
		this.err = err;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isErr() {
		return err;
	}

	public void setErr(boolean err) {
		this.err = err;
	}
}
