// Stand-in for the SDK class com.tencent.rtmp.ui.TXCloudVideoView: W2-SKELETON
package com.tencent.rtmp.ui;

public class TXCloudVideoView {
}
