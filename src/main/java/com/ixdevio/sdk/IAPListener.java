/*
 * Receives callbacks from the MM SMS purchase SDK. A billing result is shown as a toast and passed
 * to UnityTestActivity.returnBack: status 1001 gives 2000 and any other status gives 4000, each
 * with the Paycode taken from paymentInfo. An init result is forwarded as a message to the
 * IAPHandler given in the constructor.
 */
package com.ixdevio.sdk;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixdevio.bangbangzombie.UnityTestActivity;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener
{
	private final String TAG = "UnityIAPListener";
	private UnityTestActivity context;  
	private IAPHandler iapHandler;  
      
    public IAPListener(Context context, IAPHandler iapHandler) {  
        Log.d(TAG, "IAPListener init");  
        // The cast throws ClassCastException if any Context other than a UnityTestActivity is
        // passed.
        this.context = (UnityTestActivity) context;  
        this.iapHandler = iapHandler;
    }  
  
    @Override  
    public void onBillingFinish(int statusCode, HashMap paymentInfo) {  
		UnityTestActivity.printLog(TAG,"billing finish, status code = " + statusCode);  
		// result only feeds the log line at the end; it starts as the success text and is replaced
		// on failure.
		String result = "订购结果：订购成功";  
		String paycode = null;  
		String tradeId = null;  
		// With a null paymentInfo, paycode and tradeId stay null and returnBack is called with a
		// null paycode.
		if (paymentInfo != null) {
			paycode = (String) paymentInfo.get("Paycode");
			tradeId = (String) paymentInfo.get("TradeID");
		}  
	    if (statusCode == 1001)	{
	    	Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
	        UnityTestActivity.printLog(TAG, "订购成功 = " + statusCode);  
	        // Blank values are left out of the logged text, so a Paycode of "  " appends nothing.
	        if (paycode != null && paycode.trim().length() != 0) {  
	            result += ",Paycode:" + paycode;  
	        }  
	        if (tradeId != null && tradeId.trim().length() != 0) {  
	            result += ",tradeid:" + tradeId;  
	        }
            UnityTestActivity.returnBack("2000", paycode);
			
	    } else {  
	    	Toast.makeText(context, "订购失败 : " +
	                SMSPurchase.getReason(statusCode), Toast.LENGTH_SHORT).show();  
	        UnityTestActivity.printLog(TAG, "订购失败 = " + SMSPurchase.getReason(statusCode));  
	        result = "订购结果：" + SMSPurchase.getReason(statusCode);
            UnityTestActivity.returnBack("4000", paycode);

	    }
	    UnityTestActivity.printLog(TAG, result);
    }  
  
    @Override  
    public void onInitFinish(int statusCode) {  
        Log.d(TAG, "Init finish, status code = " + statusCode);  
        // The init result goes to iapHandler as message INIT_FINISH, with the reason text in obj.
        Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
        msg.obj = "初始化结果：" + SMSPurchase.getReason(statusCode);  
        msg.sendToTarget();  
    }  
}
