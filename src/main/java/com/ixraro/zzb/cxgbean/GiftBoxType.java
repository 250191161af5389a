/*
 * A gift group type with an id, a name and a selection flag. equals and hashCode depend only on
 * typeId. Two instances with the same id but different names or selection states are therefore
 * equal, and only one of them is kept in a HashSet. Each single-argument constructor leaves the
 * other field at 0 or null.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * 礼物分组类型
 */
public class GiftBoxType implements Serializable {

	public GiftBoxType(int typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	/**
	 * Leaves typeId at 0, so every instance built this way equals every other one, and equals any
	 * type whose id is 0.
	 */
	public GiftBoxType(String typeName) {
		this.typeName = typeName;
	}

	public GiftBoxType(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * 类型id
	 */
	@JsonField("a")
	public int typeId;

	/**
	 * 类型名称
	 */
	@JsonField("b")
	public String typeName;

	/**
	 * 是否被选中
	 */
	public boolean isSelected;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Returns the id itself, which matches equals comparing only typeId.
	 */
	@Override
	public int hashCode() {
		return typeId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GiftBoxType))
			return false;

		GiftBoxType type = (GiftBoxType) o;

		if (typeId != type.typeId)
			return false;
		return true;
	}

}
