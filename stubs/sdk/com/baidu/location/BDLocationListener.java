package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener (the real SDK cannot be had here). */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
