// Stand-in for Egame's pay SDK (cn.egame.terminal.paysdk.EgamePay): no billing service. Every purchase is
// answered unpaid (payFailed with NOT_PAID) unless answer is changed, which only code under src/test does.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int NOT_PAID = -1;
	public static final int PAID = 0;
	public static final int CANCELLED = 1;
	public static int answer = NOT_PAID;

	public static void init(Activity activity) {
		Log.d("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.d("EgamePay", "pay " + params);
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
