// Stand-in for China Mobile MM's SMS purchase SDK (mm.sms.purchasesdk.SMSPurchase): no billing service and no
// SMS. Init is answered as done; every order is answered unpaid (a status other than 1001) with its Paycode.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_DONE = 100;
	public static final int NOT_PAID = 1002;
	private static final SMSPurchase INSTANCE = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int statusCode) {
		switch (statusCode) {
			case INIT_DONE: return "初始化完成（替身）";
			case NOT_PAID: return "未付费：此处没有计费服务";
			default: return "状态 " + statusCode;
		}
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		Log.d("SMSPurchase", "setAppInfo " + appId + " mode " + mode);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		HashMap<String, String> paymentInfo = new HashMap<String, String>();
		paymentInfo.put("Paycode", paycode);
		listener.onBillingFinish(NOT_PAID, paymentInfo);
	}
}
