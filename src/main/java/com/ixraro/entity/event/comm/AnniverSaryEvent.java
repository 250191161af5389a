/*
 * Event carrying one lottery count, set in the constructor and readable or replaceable through its
 * getter and setter.
 */
package com.ixraro.entity.event.comm;

public class AnniverSaryEvent {
    public int lottery_ct ;

    public AnniverSaryEvent(int lottery_ct) {
        this.lottery_ct = lottery_ct;
    }

    public int getLottery_ct() {
        return lottery_ct;
    }

    public void setLottery_ct(int lottery_ct) {
        this.lottery_ct = lottery_ct;
    }
}
