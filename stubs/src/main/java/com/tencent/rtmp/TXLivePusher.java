// Stand-in for the SDK class com.tencent.rtmp.TXLivePusher: W2-SKELETON
package com.tencent.rtmp;

public class TXLivePusher {
}
