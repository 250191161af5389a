// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: reply of the InitDevice call.
package com.dtf.face.network.model;

public class ZimInitRes {
    public int Code;
    public String Message;
    public ResultObject resultObject;

    public static class ResultObject {
        public String RetCode;
        public String RetCodeSub;
        public String RetMessageSub;
        public String AccessKeyId;
        public String AccessKeySecret;
        public String SecurityToken;
        public String BucketName;
        public String FileName;
        public String OssEndPoint;
        public String WishContent;
        public String ControlConfig;
        public String wishControlBiz;
        public String ossConfigBiz;
    }

    public boolean isValid() {
        return Code == 200 && resultObject != null;
    }

    public String getAccessKeyId() { return resultObject == null ? null : resultObject.AccessKeyId; }
    public String getAccessKeySecret() { return resultObject == null ? null : resultObject.AccessKeySecret; }
    public String getSecurityToken() { return resultObject == null ? null : resultObject.SecurityToken; }
    public String getBucketName() { return resultObject == null ? null : resultObject.BucketName; }
    public String getFileName() { return resultObject == null ? null : resultObject.FileName; }
    public String getOssEndPoint() { return resultObject == null ? null : resultObject.OssEndPoint; }
    public String getWishContent() { return resultObject == null ? null : resultObject.WishContent; }
    public String getControlConfig() { return resultObject == null ? null : resultObject.ControlConfig; }
}
