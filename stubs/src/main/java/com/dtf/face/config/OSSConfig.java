// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: OSS upload keys handed out by the init call.
package com.dtf.face.config;

public class OSSConfig {
    public String OssEndPoint;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String BucketName;
    public String FileNamePrefix;
    public String chameleonFileNamePrefix;
    public boolean useOSSAsPossible;
}
