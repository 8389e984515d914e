/*
 * Implements PayInterface on the dcLoader Utils payment SDK. payment records the paycode, counts
 * calls and posts to the main thread a pay request with the code zero-padded to three characters.
 * PayResultListener maps state 1 to returnBack 2000 and states 2 and 3 to 4000, reporting
 * mPayCode. A state-2 result with the error 参数错误 on the first payment call repeats payment once
 * instead of reporting failure.
 */
package com.ixdevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixdevio.bangbangzombie.UnityTestActivity;
import com.unicom.dcLoader.Utils;

public class UniPayAgent implements PayInterface {
	private final static String TAG = "Unity.UniPayAgent";
	private Activity mActivity = null;
	private Context mContext = null;
	private String mPayCode = "";
	/**
	 * mPayCount is only ever incremented, so it counts every payment call since the object was
	 * created, including the retry.
	 */
	private int mPayCount = 0;

	public static String zeroPadding(String s, int length)
	{
		if (s == null) {
			s = "";
		}
		s = s.trim();
		if (s.length() < length) {
			for (int i = s.length(); i < length; i++) {
				s = "0"+s;
			}
		}else {
			return s;
		}
		return s;
	}
	
	public void init(Activity activity, Context context)
	{
		Log.d(TAG, "init");
		mActivity = activity;
		mContext = context;
		initPayment();
	}
	
	
	//支付初始化
	public String initPayment(){
		Log.d(TAG, "initPayment() start");		
		String pay_state ="";
		UnityTestActivity.printLog(TAG, "initPayment success");		
		return pay_state;
	}
	
	//计费接口
	public void payment(final String p_payment, String p_desc)
	{
		UnityTestActivity.printLog(TAG, "payment start. Item1 = " + p_payment);
		mPayCode = p_payment;
		mPayCount++;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				//计费代码左补0至三位
				String pCode = zeroPadding(p_payment, 3);
				UnityTestActivity.printLog(TAG, "payment start. Item2 = " + pCode);
				Utils.getInstances().pay(mActivity, pCode, new PayResultListener());
			}
		});
	}
	
	//计费结果处理
	public class PayResultListener implements Utils.UnipayPayResultListener{

		@Override
		public void PayResult(String paycode, int state, int priceId, String error) {
			UnityTestActivity.printLog(TAG, "paycode:"+paycode+" flag:"+state+" error:"+error+" mPayCode:"+mPayCode);
			// A state other than 1, 2 or 3 shows no toast and calls returnBack with nothing.
			if(state == 1){
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				UnityTestActivity.returnBack("2000", mPayCode);
			}else if (state == 2){
				//首次支付参数错误时重试一次
				if (mPayCount == 1 && error.equals("参数错误")) {
					// The retry calls payment again, which raises mPayCount to 2, so a second 参数错误
					// is reported as failure rather than retried.
					payment(mPayCode, "");
				}else {
					Toast.makeText(mActivity, "支付失败 "+error, Toast.LENGTH_SHORT).show();
					UnityTestActivity.returnBack("4000", mPayCode);
				}
			}else if (state == 3){
				Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
				UnityTestActivity.returnBack("4000", mPayCode);
			}
		}
	}
}
