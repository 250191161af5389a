/*
 * Names the tab fragment to show and, optionally, a follow-up marker; with the one-argument
 * constructor inFragmentPosition stays null. Both fields are public and this class never reassigns
 * them after construction.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 通知切换MainTab
 **/
public class SwitchMainTabEvent implements Serializable{

	public static final long serialVersionUID = -3940151015443246336L;
	public String fragmentTag;//要切换的fragment的tag
	public String inFragmentPosition;//切换之后要进行的操作的标识

	public SwitchMainTabEvent(String fragmentTag) {
		this.fragmentTag = fragmentTag;
	}

	public SwitchMainTabEvent(String fragmentTag, String inFragmentPosition) {
		this.fragmentTag = fragmentTag;
		this.inFragmentPosition = inFragmentPosition;
	}
}
