// Stand-in for the SDK class com.baidu.location.BDLocationListener: W2-SKELETON
package com.baidu.location;

public interface BDLocationListener {
}
