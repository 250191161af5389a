package com.ixraro.entity;

/**
 * 授权， 取消授权， 重新授权
 * {"status":true,"code":"200","message":"请求成功", "data":{
 grantorLoginCnPlain	授权方明文
 granteeLoginCnPlain	被授权方明文
 grantorLoginCn	授权人CN
 granteeLoginCn	被授权人CN
 grantorCnMaster	授权人昵称
 granteeCnMaster	被授权人昵称
 grantTime	授权时间
 }}
 */

public class GrantResp extends GrantBaseResp {
    /**
     * The single grant record affected by the grant, cancel or regrant.
     */
    public GrantInfo data;

    public GrantInfo getData() {
        return data;
    }
}
