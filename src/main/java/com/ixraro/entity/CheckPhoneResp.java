package com.ixraro.entity;

import unnamed.CodeResponse;

/** The answer of CyjApi.getCheckPhone: code 200 with data true when the phone is the pass's login account. */
public class CheckPhoneResp extends CodeResponse<Boolean> {

    public boolean isData() {
        return Boolean.TRUE.equals(data);
    }
}
