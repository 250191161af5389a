// Stand-in for the SDK class com.tencent.rtmp.TXLivePushConfig: W2-SKELETON
package com.tencent.rtmp;

public class TXLivePushConfig {
}
