// Stand-in for Unicom's pay SDK (com.unicom.dcLoader.Utils): no billing service. Every purchase is answered
// unpaid: state 2 (failure) with its reason.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public static final String NOT_PAID = "未付费：此处没有计费服务";
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int state, int priceId, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void onResume(Context context) {
		Log.d("Utils", "onResume");
	}

	public void onPause(Context context) {
		Log.d("Utils", "onPause");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, 2, 0, NOT_PAID);
	}
}
