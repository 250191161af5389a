/*
 * Holds the result of a scanned QR code: who created it, its type and its main body, on top of the
 * fields GMResponse provides. Each field carries a JsonKey naming its all-lowercase key.
 */
package com.ixraro.entity;

import com.ixraro.basemodule.entity.GMResponse;

import unnamed.JsonKey;

/**
 * 扫描二维码响应
 */
public class ScanQRResponse extends GMResponse {


    /**
     * The key string, not the field name, must match the payload, so renaming the field is safe
     * but editing the key is not.
     */
    @JsonKey("qrcreator")
    public String qrCreator;

    @JsonKey("qrtype")
    public String qrType;

    @JsonKey("qrmainbody")
    public String qrMainBody;

    public String getQrCreator() {
        return qrCreator;
    }

    public String getQrMainBody() {
        return qrMainBody;
    }

    public String getQrType() {
        return qrType;
    }

}
