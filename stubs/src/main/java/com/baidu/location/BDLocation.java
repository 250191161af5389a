// Stand-in for the SDK class com.baidu.location.BDLocation: W2-SKELETON
package com.baidu.location;

public class BDLocation {
}
