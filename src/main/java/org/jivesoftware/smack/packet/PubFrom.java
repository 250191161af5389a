/*
 * IQ that sends a subscription state and a disturb state as attributes of an empty form element,
 * written only when both values pass the blank check.
 */
package org.jivesoftware.smack.packet;

import unnamed.AppUtils;

public class PubFrom extends IQ
{
	public String subState;
	public String distrubState;

	@Override
	public String getChildElementXML()
	{
		if (!AppUtils.isBlank(distrubState) && !AppUtils.isBlank(subState)) {
				return "<form sub_state=\"" + getSubState() + "\" disturb_state=\"" + getDistrubState() + "\"></form>";
		}
		// Null when either state is blank.
		return null;
	}

	public String getDistrubState() {
		return distrubState;
	}

	public String getSubState() {
		return subState;
	}

	public void setDistrubState(String distrubState) {
		this.distrubState = distrubState;
	}

	public void setSubState(String subState) {
		this.subState = subState;
	}
}
