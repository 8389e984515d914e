// Stand-in for China Mobile MM's SMS purchase listener (mm.sms.purchasesdk.OnSMSPurchaseListener).
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int statusCode, HashMap paymentInfo);

	void onInitFinish(int statusCode);
}
