/*
 * Implements PayInterface on top of the MM SMS purchase SDK. init reads APPID and APPKEY from the
 * application's manifest meta-data and, when both are non-empty, creates an IAPHandler and
 * IAPListener, configures the SMSPurchase singleton and starts its SMS init. payment then stores
 * the paycode and posts the order to the main thread, with results arriving through IAPListener.
 * payment relies on init having gone past the empty-key check, since purchase and mListener are
 * only set there.
 */
package com.ixdevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixdevio.bangbangzombie.UnityTestActivity;

import mm.sms.purchasesdk.SMSPurchase;

public class MMPayAgent implements PayInterface {	
	private final static String TAG = "Unity.MMPayAgent";
	private static String APPID = "";
	private static String APPKEY = "";
	private Activity mActivity = null;
	private Context mContext = null;
	private IAPListener mListener;
    public  SMSPurchase purchase;
    private String mPaycode;   
	
	/**
	 * Trims s and left-pads it with zeros up to length; null counts as empty and longer strings
	 * come back trimmed but otherwise unchanged, e.g. (" 7", 3) gives 007 and ("1234", 3) gives
	 * 1234.
	 */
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
		// The first occurrence of the text APPID is removed from the meta-data value, e.g.
		// APPID123 becomes 123.
		APPID = getMetaDataValue("APPID").replaceFirst("APPID", "");
    	APPKEY = getMetaDataValue("APPKEY");
		Log.d(TAG, "UnityTestActivity　APPID:" + APPID);
		if("".equals(APPID) || "".equals(APPKEY)){
			Log.d(TAG, "UnityTestActivity　APPID is null~");
			return;
		}
        IAPHandler mHandler = new IAPHandler(mActivity);
        mListener = new IAPListener(mActivity, mHandler);
        purchase = SMSPurchase.getInstance();
        // Exceptions from setAppInfo and smsInit are printed and swallowed, so init returns
        // normally even when SDK setup throws.
        try {  
        	purchase.setAppInfo(APPID, APPKEY, 2);
        } catch (Exception e) {
            e.printStackTrace();      
        }
        try {
            purchase.smsInit(mContext, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }  		
	}
	
	public void payment(final String p_payment, String p_desc)
	{
		UnityTestActivity.printLog(TAG, "payment start. pay : " + p_payment);
		// mPaycode is read only when the posted runnable runs, so another payment call before then
		// changes which code is ordered.
		mPaycode = p_payment;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				UnityTestActivity.printLog(TAG, "payment start. Looper pay : " + p_payment);
		        purchase.smsOrder(mActivity, mPaycode, mListener, "MMPay");                
			}
		});
	}
    
    
	/**
	 * Reads a string entry from the application's manifest meta-data; an unknown package or a
	 * missing or non-string entry ends in a RuntimeException rather than a null return.
	 */
	private String getMetaDataValue(String name) { 
        Object value = null; 
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo; 
        try { 
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA); 
            if (applicationInfo != null && applicationInfo.metaData != null) { 
                value = applicationInfo.metaData.getString(name); 
            } 
        } catch (PackageManager.NameNotFoundException e) { 
            throw new RuntimeException("Could not read the name in the manifest file.", e); 
        } 
        if (value == null) { 
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data."); 
        } 
        return value.toString(); 
    }
}
