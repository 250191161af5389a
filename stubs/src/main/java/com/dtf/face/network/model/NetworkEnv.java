// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: host and keys of the verify service.
package com.dtf.face.network.model;

public class NetworkEnv {
    public String safHost;
    public String appKey;
    public String appSecret;
}
