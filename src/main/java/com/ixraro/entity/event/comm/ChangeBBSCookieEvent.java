/*
 * Wraps one action string, set in the constructor and read via getAction.
 */
package com.ixraro.entity.event.comm;

public class ChangeBBSCookieEvent {
	public String action;

	public ChangeBBSCookieEvent(String action) {
		super();
		this.action = action;
	}

	public String getAction() {
		return action;
	}
	
}
