/*
 * Hosts the Unity game inside an Android activity and links it to carrier payment agents, an SMS
 * permission service and TalkingData analytics. onCreate picks a PayInterface from the operator id
 * and initialises it along with GamePoint and TalkingData. It also starts watching the SMS content
 * provider and binds PermissionService to ask for SMS permission. payment checks the static
 * permission flag, records a charge request under a fresh order id and hands off to the agent.
 * Results pass through the static returnBack, which reports success to TalkingData and forwards
 * the code to the Unity object named by mSDK. Static fields carry state between these static
 * callbacks and the activity instance.
 */
package com.ixdevio.bangbangzombie;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.ixdevio.gamePoint.GamePoint;
import com.ixdevio.sdk.EgamePayAgent;
import com.ixdevio.sdk.MMPayAgent;
import com.ixdevio.sdk.PayInterface;
import com.ixdevio.sdk.UniPayAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import unnamed._7723;

public class UnityTestActivity extends UnityPlayerActivity {
	private static  String TAG = "UnityTestActivity";
	/**
	 * Name of the Unity GameObject that receives PayResult and ItsLog messages; onCreate
	 * overwrites this default to match the chosen agent.
	 */
	private static  String mSDK = "UnicomPayAgent";
	Context mContext = null;
	/**
	 * Static copy of the activity so that static code and posted runnables have a context for
	 * toasts.
	 */
	private static Activity staticActivity = null;
	/**
	 * Set by payment and read by returnBack on success, so a second payment started before a
	 * result arrives replaces the id that gets reported.
	 */
	private static String TDOrderId = "";
	
	Activity mActivity = null;
	private PayInterface mPay = null;
	private GamePoint gamePoint=null;
	private SmsReceiver smsReceiver;
	private int operatorId;
	private static Boolean sendSMSComplete=false;
	/**
	 * Starts false, so payment refuses every request until SetPermissionToActivity is called with
	 * true.
	 */
	private static Boolean isHaveSMSPermission=false;
	
	private String TD_APP_ID="";
	private String TD_CHANNEL_ID="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
		_7723.toast(this);
		Toast.makeText(UnityTestActivity.this, "", Toast.LENGTH_LONG);
		Log.d(TAG, "UnityTestActivity.onCreate");
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		mContext = this.getApplicationContext();
		mActivity = this;
		staticActivity = this;
		
		//获取手机运营商（1:移动 2：联通 3:电信
		operatorId = getMobileType(this);
		
		//注册监听短信
		smsReceiver = new SmsReceiver(new Handler(), getContentResolver());
		// The true argument also reports changes to descendant URIs such as single messages;
		// onDestroy removes this observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsReceiver);
		
		//TalkingDataGA GET info
		TD_APP_ID=getMetaDataValue("TD_APP_ID");
		// getMetaDataValue throws a RuntimeException when either key is missing from the manifest,
		// so onCreate stops before TalkingData is initialised.
		TD_CHANNEL_ID=getMetaDataValue("TD_CHANNEL_ID");
		
		Intent intent = new Intent(mContext, PermissionService.class);
		// Binding is asynchronous; mConnection requests the permission only after connecting, so
		// payments made before the reply see the flag as false.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		
		Log.d(TAG, "获取运营商（1:移动 2：联通 3:电信）:"+operatorId);
		// The default branch matches case 1, so an unrecognised id still gets an agent and mPay is
		// set before init is called.
		switch(operatorId)
		{
			//移动
			case 1:
			{
				mPay = new MMPayAgent();
				mSDK = "MobileMMPayAgent";
				break;
			}
			//联通
			case 2:
			{
				mPay = new UniPayAgent();
				mSDK = "UnicomPayAgent";
				break;
			}
			//电信
			case 3:
			{
				mPay = new EgamePayAgent();
				mSDK = "Egame3PayAgent";
				break;
			}
			default:
			{
				mPay = new MMPayAgent();
				mSDK = "MobileMMPayAgent";
				break;
			}
		}

		//初始化SDK
		mPay.init(mActivity,mContext);
		
		//初始化打点工具
		gamePoint = new GamePoint();
		gamePoint.init(mActivity);
		
		//TalkingDataGA PushActivity
		 Log.d(TAG, "TalkingDataGA TD_APP_ID:"+TD_APP_ID+"   TD_CHANNEL_ID:"+TD_CHANNEL_ID);
		 TalkingDataGA.init(mActivity, TD_APP_ID, TD_CHANNEL_ID);
		 
		 //自定义帐号ID
		 TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext));
		 
		 Log.d(TAG, "UnityTestActivity.onCreate End "+account);
	}
	  
	
	//监听短信变化
	public class SmsReceiver extends ContentObserver {
		private String TAG = "UnitySmsReceiver";

		public SmsReceiver(Handler handler,ContentResolver contentResolver) {
			// The resolver argument is not stored; registration is done by onCreate.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "SMS Change : "+ selfChange );
			super.onChange(selfChange);
			// Any SMS change sets the shared flag, including changes unrelated to the payment.
			sendSMSComplete=true;
		}
	}
	
	
	private ServiceConnection mConnection = new ServiceConnection() {
		
		//连接后向服务请求短信权限
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			try {
				if(mService != null)
				{
					Message msg = Message.obtain();
					// The request type travels under the Type key of the message bundle.
					Bundle bundle=new Bundle();bundle.putString("Type", "GetPermisson");
					msg.setData(bundle);
					mService.send(msg);
				}
			} 
			catch (RemoteException e) 
			{
				Log.d(TAG, "Error:"+e.getMessage());
			}
			Log.d(TAG, "SMS onServiceConnected : "+className+" service:"+service);
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "SMS onServiceDisconnected");
			mService = null;
		}
	};
	
	//调用线程：未知
	//方法说明：设置手机允许发送短息权限
	//返回值说明：无
	//参数说明：
	//isHaveSMSPermission:权限
	public static void SetPermissionToActivity(Boolean permission)
	{
		Log.d(TAG, "SetPermissionToActivity permission:"+permission);
		// Static, so it can be called without an activity reference; GetPhonePermisson and payment
		// read the value it stores.
		isHaveSMSPermission = permission;
	}
	
	//获取机器码
	public String GetDeviceID()
	{
		printLog(TAG,"GetDeviceID start");
		 return DeviceId();
	}
	
	
	//调用线程：未知
	//方法说明：获取手机允许发送短息权限
	//返回值说明：
	//有权限：true
	//没有权限：false
	//参数说明：无
	public Boolean GetPhonePermisson()
	{
		Log.d(TAG,"GetPhonePermisson :"+isHaveSMSPermission);
		return isHaveSMSPermission;
	}
    
    private Messenger mService;
    
    public static void returnBack(String payresult,String errinfo)
	{
		Log.d(TAG, "code 232:"+payresult);
		if(!sendSMSComplete)
		{
			// A success code arriving before any SMS change is only logged; the code is still
			// forwarded unchanged below.
			if("2000".equals(payresult))
			{
				Log.d(TAG, "sendSMSComplete is false set code fail!");
			}
		}
		
		Log.d(TAG, "TalkingData orderid onChargeSuccess:"+TDOrderId);
		// Only code 2000 counts as a charge success for TalkingData.
		if("2000".equals(payresult))
		{
			Log.d(TAG, "TalkingData orderid onChargeSuccess:"+TDOrderId);
			TDGAVirtualCurrency.onChargeSuccess(TDOrderId);
		}
		
		// Unity receives result and error info joined by an ampersand, for example 4000&0 from the
		// permission refusal in payment.
		UnityPlayer.UnitySendMessage(mSDK,"PayResult",payresult+"&"+errinfo);
	}
    
    public static void printLog(String tag,String message)
	{
		android.util.Log.d(tag, message);
		// Every log line is also mirrored to the ItsLog handler on the current mSDK object.
		UnityPlayer.UnitySendMessage(mSDK,"ItsLog",tag+": "+message);
	}
	
	//获取设备ID，没有时使用ANDROID_ID
	private String DeviceId()
	{
		// Falls back to ANDROID_ID only when the id is null; an empty id is returned as it is.
		String deviceId = ((TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		if(deviceId==null)
		{
			deviceId = android.provider.Settings.Secure.getString(this.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}
		printLog(TAG,"DeviceId = "+deviceId);
		return deviceId;
	}
	
	//获取运营商，始终返回1（移动）
	public static int getMobileType(Context context)
	{
		 TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	  	 String operator = telephonyManager.getSimOperator();
	   	 int type = 1;
	   	 Log.i("====44=====", "" + operator);
	   	 if (operator.equals("46000") || operator.equals("46002"))
	   		 type = 1;//移动
	   	 else if (operator.equals("46007"))
	   		 type = 1;//移动
	   	Log.i("====44=====", "中国移动");
	   	 return type;
	 }
	 
	private String getMetaDataValue(String name) {
			Object value = null;
			PackageManager packageManager = mContext.getPackageManager();
			ApplicationInfo applicationInfo;
			try {
				// Meta-data is read from this package's own manifest entry.
				applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						value = applicationInfo.metaData.get(name);
					}
				}
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				throw new RuntimeException("Could not read the name in the manifest file.", e);
			}
			
			if (value == null) 
			{
				throw new RuntimeException("The name '" + name
						+ "' is not defined in the manifest file's meta data.");
			}
			// Non-string values are converted with toString, so numeric meta-data also comes back
			// as text.
			return value.toString();
	}
	
	//中国移动渠道获取
   public String getMMChannelCN()
   {
	   return this.getMetaDataValue("MM_CHANNEL_CN");
   }
   public String getMMChannelID()
   {
	   return this.getMetaDataValue("MM_CHANNEL_ID");
   }
   //获取手机运营商
	 public String getMobilePhoneType()
	 {
	    // Returns the operator id as text, for example "1".
	    return ""+getMobileType(mContext);
	 }
	 
  //Payment
	  public void payment(String paycode,String strSplit)
	  {
		  Log.d(TAG,"payment start pay:"+paycode);
			// Without permission, code 4000 is reported to Unity at once and the agent is not
			// called.
			if(GetPhonePermisson()==false)
			{
				Log.d(TAG,"没有发送接收短信的权限");
				// Posting to the main looper lets the toast show even when payment runs on a
				// thread other than the main one.
				new Handler(Looper.getMainLooper()).post(new Runnable() {  
		            @Override  
		            public void run() {  
		                Toast.makeText(staticActivity, "没有发送接收短信的权限", Toast.LENGTH_SHORT).show();  
		            }
		      });
				
				UnityTestActivity.returnBack("4000","0");
			}
			else
			{
				sendSMSComplete=false;
				// strSplit must contain an @; without one, descParts[1] throws
				// ArrayIndexOutOfBoundsException.
				String[] descParts =strSplit.split("@");
				
				// The charge part holds four #-separated fields: for example a#6#CNY#60 gives item
				// a, amount 6.0, currency CNY and virtual amount 60.0. Fields one and three must
				// parse as doubles.
				String[] chargeFields=descParts[1].split("#");
				
				//Create TalkingdataOrder ID
				TDOrderId = creadTDOrderid();
				Log.d(TAG,"strSplit:"+descParts[0]+"  descTD:"+descParts[1]);
				// Any other field count skips the analytics request, but the payment still goes
				// ahead.
				if(chargeFields.length==4)
				{
					// The payment type is derived from the agent's simple class name. For example,
					// com.ixdevio.sdk.MMPayAgent gives "MMPay", and any other class gives "".
					String simpleName = mPay.getClass().getSimpleName();
					String paymentType = "";
					if(simpleName.equals("MMPayAgent"))
						paymentType="MMPay";
					else if(simpleName.equals("UniPayAgent"))
						paymentType="UniPay";
					else if(simpleName.equals("EgamePayAgent"))
						paymentType="EgamePay";
					
					Log.d(TAG, "TalkingData orderid onChargeRequest:"+TDOrderId);
					TDGAVirtualCurrency.onChargeRequest(TDOrderId, chargeFields[0], Double.parseDouble(chargeFields[1]), chargeFields[2], Double.parseDouble(chargeFields[3]), paymentType);
				}
				// Only the text before the @ is passed to the agent.
				mPay.payment(paycode, descParts[0]);
			}
	  }
	  
	  private String creadTDOrderid()
	  {
		  //设备码-时间-随机数
		  return DeviceId()+"-"+//获取设备码
				  System.currentTimeMillis()+"-"+//生成时间戳
				  getRandomNum(2);//生成两位随机数
	  }
	  
	//生成N位随机数   
	    public static String getRandomNum(int length) {   
	        String val = "";    
	        Random random = new Random();    
	        // Zero or negative lengths are raised to one digit.
	        if (length <= 0)
	        	length = 1;
	        // 参数length，表示生成几位随机数   
	        for(int i = 0; i < length; i++) {
	            // 产生随机数
	            val += String.valueOf(random.nextInt(10));   
	          }  
	          return val;   
	      }
	    
	    public void onResume() {
			super.onResume();
			//TalkingData PushActivity
			TalkingDataGA.onResume(this);
			
			// Passes the application context of the Unity player's current activity rather than
			// this activity's.
			Utils.getInstances().onResume(UnityPlayer.currentActivity.getApplicationContext());
		}

		public void onPause() {
			super.onPause();
			//TalkingData PushActivity
			TalkingDataGA.onPause(this);
			
			Utils.getInstances().onPause(UnityPlayer.currentActivity.getApplicationContext());
		}

		public void onDestroy() {
			// Undoes the observer registration and service binding from onCreate before the
			// activity is torn down.
			getContentResolver().unregisterContentObserver(smsReceiver);
			unbindService(mConnection);
			super.onDestroy();
		}
		
		//打点计费
		public void UMGamePayMethod(double title,double count,int price){
			// Only the title is logged; count and price are not used.
			printLog(TAG, "调用友盟计费接口 start:"+title);
		}
		
		//打点计数
		public void gamePointCountHandler(String eventId){
			
			Log.d(TAG,"打点计数："+eventId);
			// Sends the event with an empty parameter map.
			TalkingDataGA.onEvent(eventId,new HashMap<String,String>());
		}
		
		//打点描述计数
		public void gamePointDescHandler(String gamePointId,String description){
			
			Log.d(TAG,"打点描述计数："+gamePointId+"  desc:"+description);
			Map<String,String> paramap = new HashMap<String,String>();
			// The point id is both the event name and the only parameter key: id level1 with desc
			// win sends event level1 with {level1: win}.
			paramap.put(gamePointId, description);
			TalkingDataGA.onEvent(gamePointId, paramap);
		}
	    
		
		//获取设备信息
		//mac和deviceid
		public String getDeviceInfo(Context ctx) {

			String deviceId = null;
			try {
				printLog(TAG, "getDeviceInfo");
				JSONObject pinfo = new JSONObject();
				// 取出设备ID,通过telephone
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();

				// 获取WifiManager
				WifiManager wfm = (WifiManager) ctx
						.getSystemService(Context.WIFI_SERVICE);

				// 获得MAC地址
				WifiInfo wfInfo = wfm.getConnectionInfo();
				String mac = wfInfo.getMacAddress();
				pinfo.put("mac", mac);

				// An empty device id falls back to the MAC address and then to ANDROID_ID.
				if (android.text.TextUtils.isEmpty(deviceId)) {
					deviceId = mac;
				}

				// 获取手机默认ID
				if (android.text.TextUtils.isEmpty(deviceId)) {
					deviceId = android.provider.Settings.Secure.getString(
							ctx.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
				}

				pinfo.put("device_id", deviceId);

				return pinfo.toString();
			} catch (Exception e) {
				printLog(TAG, "getDeviceInfo error:" + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}
					
}
