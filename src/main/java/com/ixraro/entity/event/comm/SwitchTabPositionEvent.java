/*
 * Carries only the follow-up marker string, without a fragment tag, set once in the constructor.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 切换Tab位置
 **/
public class SwitchTabPositionEvent implements Serializable{

	public static final long serialVersionUID = -3940151015443246336L;
	public String inFragmentPosition;//切换之后要进行的操作的标识

	public SwitchTabPositionEvent(String inFragmentPosition) {
		this.inFragmentPosition = inFragmentPosition;
	}
}
