// Stand-in for Getui push (com.igexin.sdk.PushManager): no push server; it only logs what it is given.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Log.d("PushManager", "initialize " + context.getPackageName());
	}
}
