/*
 * Carries one value for the war-team star baby event: the app animation, bound to key "b". Unlike
 * the other packets, toString uses a square-bracket format.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//--------------------战队巨星宝宝----------------//
public class WarTeamBaby extends PacketBase {

    @Mapping("b")
    public String appAnimation;

    public String getAppAnimation() {
        return appAnimation;
    }

    public void setAppAnimation(String appAnimation) {
        this.appAnimation = appAnimation;
    }

    @Override
    public String toString() {
        return "WarTeamBaby [appAnimation=" + appAnimation + "]";
    }

}
