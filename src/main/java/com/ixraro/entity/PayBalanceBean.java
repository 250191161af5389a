/*
 * Holds a single surplus amount as a long and extends GMResponse rather than BaseBean.
 */
package com.ixraro.entity;

import com.ixraro.basemodule.entity.GMResponse;

/**
 * @description 充值余额
 */
public class PayBalanceBean extends GMResponse {

    public long surplus;

    public long getSurplus() {
        return surplus;
    }
}
