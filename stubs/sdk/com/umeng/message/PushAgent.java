package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's agent (the real SDK cannot be had here). Push registers
 * nothing: the register callback is never called and no message arrives.
 */
public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}

	public void enable(IUmengRegisterCallback callback) {
	}
}
