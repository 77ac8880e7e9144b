package com.umeng.update;

/** Stand-in for the Umeng update SDK's listener (the real SDK cannot be had here). */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
