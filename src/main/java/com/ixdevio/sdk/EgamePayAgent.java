/*
 * Implements PayInterface on top of the EgamePay SDK: init hands the stored activity to
 * EgamePay.init, and payment packs the item alias and description into a parameter map that Pay
 * submits on the main thread. The SDK listener shows a toast and reports the outcome through
 * UnityTestActivity.returnBack, with 2000 for success and 4000 for both failure and cancellation,
 * each echoing the toolsAlias from the map. init must run before payment because the pay call uses
 * the stored activity.
 */
package com.ixdevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ixdevio.bangbangzombie.UnityTestActivity;

import java.util.HashMap;
import java.util.Map;

public class EgamePayAgent implements PayInterface {
	private final static String TAG = "Unity.EgamePay";
	private Activity mActivity = null;
	
	public void init(Activity activity, Context context)
	{
		Log.d(TAG, "init");
		mActivity = activity;
		EgamePay.init(mActivity);
	}
	
	public void payment(String p_payment, String p_desc)
	{
		UnityTestActivity.printLog(TAG, "payment start. Item = " + p_payment);
		// The listener later reads toolsAlias back from this same map to report which item the
		// result belongs to.
		HashMap<String,String> payParams = new HashMap<String,String>();  
		payParams.put("toolsAlias", p_payment);  
		payParams.put("toolsDesc", p_desc);  
		Pay(payParams);
	}
		
	private void Pay(final HashMap<String,String> payParams)
	{
		// Posting to the main looper lets payment be called from any thread, such as Unity's,
		// while the SDK call and its toasts run on the UI thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
		        EgamePay.pay(mActivity, payParams, new EgamePayListener() 
		         { 
		             @Override 
		             public void paySuccess(Map<String, String> params)
		             { 
		            	 Toast.makeText(mActivity, "支付成功 : toolsAlias", Toast.LENGTH_SHORT).show();
		            	 //当支付成功的时候可以在这里给用户加相应的物品
		            	 UnityTestActivity.returnBack("2000", payParams.get("toolsAlias"));
		             } 
		               
		             @Override 
		             public void payFailed(Map<String, String> params, int errorInt)
		             { 
		            	 Toast.makeText(mActivity, "支付失败：错误代码："+errorInt, Toast.LENGTH_SHORT).show();
		            	 // Failure and cancel both report 4000, so the caller cannot tell them
		            	 // apart by code alone.
		            	 UnityTestActivity.returnBack("4000", payParams.get("toolsAlias"));
		             } 
		               
		             @Override 
		             public void payCancel(Map<String, String> params)
		             { 
		            	 Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show(); 
		            	 UnityTestActivity.returnBack("4000", payParams.get("toolsAlias"));
		             } 
		         });  		
			}
		});

	}
}
