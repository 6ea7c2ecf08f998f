// Stand-in for the Baidu location SDK interface BDLocationListener, not the vendor SDK: the
// callback the stand-in LocationClient reports each location to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
