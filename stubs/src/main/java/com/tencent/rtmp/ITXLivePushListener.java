// Stand-in for the SDK class com.tencent.rtmp.ITXLivePushListener: W2-SKELETON
package com.tencent.rtmp;

public interface ITXLivePushListener {
}
