// Stand-in for the Baidu location SDK: told each located position.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
