/*
 * Holds a mode type, a master id and an operator name as public fields of a PacketBase subclass,
 * read and written through getters and setters; the single-letter @Mapping keys a, b, c do not
 * follow the field order.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 开启或关闭麦序模式
 */
public class LymicOpenOrCloss extends PacketBase {
	// 模式类型
	@Mapping("b")
	public int lyMicType;
	// masterId
	@Mapping("c")
	public long masterId;
	// 操作人
	@Mapping("a")
	public String operator;

	public int getLyMicType() {
		return lyMicType;
	}

	public long getMasterId() {
		return masterId;
	}

	public String getOperator() {
		return operator;
	}

	public void setLyMicType(int lyMicType) {
		this.lyMicType = lyMicType;
	}

	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Prints e.g. LymicOpenOrCloss [lyMicType=1, masterId=9, operator=null].
	 */
	public String toString() {
		return "LymicOpenOrCloss [lyMicType=" + lyMicType + ", masterId="
				+ masterId + ", operator=" + operator + "]";
	}

}
