/*
 * Holds an owner id, an error code and an error message as public @Mapping fields of a PacketBase
 * subclass, with plain getters, setters and a toString.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class LymicEstablishFail extends PacketBase {
	// masterId
	@Mapping("ownerUid")
	public long masterId;
	// errorcode
	@Mapping("eCode")
	public int eCode;
	// errormessage
	@Mapping("eMsg")
	public String eMsg;

	public long getMasterId() {
		return masterId;
	}

	public int geteCode() {
		return eCode;
	}

	public String geteMsg() {
		return eMsg;
	}

	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}

	public void seteCode(int eCode) {
		this.eCode = eCode;
	}

	public void seteMsg(String eMsg) {
		this.eMsg = eMsg;
	}

	/**
	 * A null message prints as null, e.g. LymicEstablishFail [masterId=7, eCode=3, eMsg=null].
	 */
	public String toString() {
		return "LymicEstablishFail [masterId=" + masterId + ", eCode=" + eCode
				+ ", eMsg=" + eMsg + "]";
	}
}
