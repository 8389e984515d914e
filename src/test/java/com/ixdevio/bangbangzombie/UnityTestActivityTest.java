/*
 * Exercises UnityTestActivity end to end. Each test starts it through UnityHost.launch, and some
 * call its methods by name through UnityHost.call, as the game's scripts would. Results are
 * checked in two places: what reached Unity in the captured output, and what the SDK classes
 * logged under their tags. The tests cover start-up and teardown, payment with and without SMS
 * permission or full price fields, and device-id and channel lookups. They also cover game-point
 * events and the SMS observer.
 */
package com.ixdevio.bangbangzombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.Settings;

import com.ixdevio.sdk.IAPHandler;
import com.ixdevio.sdk.IAPListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UnityTestActivityTest extends GameHarness {

	@Test
	public void startReadsManifestInitialisesPayAndAsksPermission() throws Exception {
		ActivityController<UnityTestActivity> controller = UnityHost.launch(true);
		assertEquals("com.ixdevio.bangbangzombie", controller.get().getPackageName());
		// Launch alone must have initialised analytics and the MM SDK in mode 2.
		assertTrue(logs("TalkingDataGA").contains("init TDAPPID TDCHANNEL"));
		assertTrue(logs("SMSPurchase").contains("setAppInfo 300000000000 mode 2"));
		// IAPHandler received the init message and logged its reason text, which must start with
		// this prefix.
		assertTrue(logs("Unity.IAPHandler").startsWith("初始化结果："));
		// True only because launch(true) granted the SMS permissions and drained the looper,
		// letting the PermissionService answer arrive.
		assertTrue(controller.get().GetPhonePermisson());
		controller.pause();
		assertTrue(logs("Utils").contains("onPause"));
		controller.stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		assertFalse(shadowOf(controller.get().getContentResolver()).getContentObservers(Uri.parse("content://sms"))
				.iterator().hasNext());
	}

	@Test
	public void paymentWithoutSmsPermissionIsRefused() throws Exception {
		UnityTestActivity activity = UnityHost.launch(false).get();
		// Without the grants, the permission answer is false.
		assertFalse(activity.GetPhonePermisson());
		UnityHost.call(activity, "payment", "30000000000001", "GoldPack@gold#6#CNY#600");
		// A refused payment reports code 0 rather than the paycode, shows a toast, and never
		// reaches the MM agent.
		assertTrue(unity().contains("MobileMMPayAgent.PayResult 4000&0\n"));
		assertEquals("没有发送接收短信的权限", ShadowToast.getTextOfLatestToast());
		assertFalse(logs("Unity.MMPayAgent").contains("payment"));
	}

	@Test
	public void paymentReportsChargeAndResultOfTheOrder() throws Exception {
		telephony().setDeviceId("865000000000001");
		UnityTestActivity activity = UnityHost.launch(true).get();
		UnityHost.call(activity, "payment", "30000000000001", "GoldPack@gold#6#CNY#600");
		// The order id is the IMEI, a number and two digits joined by '-'.
		// "GoldPack@gold#6#CNY#600" yields item gold, amount 6.0, currency CNY and virtual amount
		// 600.0; matches() requires this to be the only charge line.
		Matcher request = Pattern.compile("onChargeRequest (865000000000001-\\d+-\\d\\d) gold 6.0 CNY 600.0 MMPay\n")
				.matcher(logs("TDGAVirtualCurrency"));
		assertTrue(request.matches());
		assertTrue(unity().contains("MobileMMPayAgent.PayResult 4000&30000000000001\n"));

		HashMap<String, String> paymentInfo = new HashMap<String, String>();
		paymentInfo.put("Paycode", "30000000000001");
		// Simulates the MM SDK reporting status 1001 (paid) for the same Paycode.
		new IAPListener(activity, new IAPHandler(activity)).onBillingFinish(1001, paymentInfo);
		assertTrue(unity().contains("MobileMMPayAgent.PayResult 2000&30000000000001\n"));
		// The success report must reuse the order id captured from the request.
		assertTrue(logs("TDGAVirtualCurrency").endsWith("onChargeSuccess " + request.group(1) + "\n"));
	}

	@Test
	public void paymentWithoutFourFieldsPaysWithoutChargeRequest() throws Exception {
		UnityTestActivity activity = UnityHost.launch(true).get();
		UnityHost.call(activity, "payment", "30000000000002", "GoldPack@gold#6");
		// With fewer than four '#'-separated fields, no charge request is logged, but the order
		// still goes to the SDK and fails as unpaid.
		assertEquals("", logs("TDGAVirtualCurrency"));
		assertTrue(unity().contains("MobileMMPayAgent.PayResult 4000&30000000000002\n"));
	}

	@Test
	public void deviceIdFallsBackToAndroidIdAndInfoToMac() throws Exception {
		UnityTestActivity activity = UnityHost.launch(true).get();
		// With no IMEI set, GetDeviceID falls back to ANDROID_ID, and getDeviceInfo falls back to
		// the MAC for device_id.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", activity.GetDeviceID());
		JSONObject info = new JSONObject(activity.getDeviceInfo(activity));
		assertEquals(info.getString("mac"), info.getString("device_id"));
		// Once an IMEI exists, both lookups prefer it.
		telephony().setDeviceId("865000000000001");
		assertEquals("865000000000001", activity.GetDeviceID());
		assertEquals("865000000000001", new JSONObject(activity.getDeviceInfo(activity)).getString("device_id"));
	}

	@Test
	public void channelsComeFromManifestAndOperatorIsAlwaysMobile() throws Exception {
		UnityTestActivity activity = UnityHost.launch(true).get();
		// Both channel values are read from the manifest's meta-data.
		assertEquals("MMCN", activity.getMMChannelCN());
		assertEquals("MMCHANNEL", activity.getMMChannelID());
		telephony().setSimOperator("46001");
		// Even a SIM operator of 46001 still yields "1".
		assertEquals("1", activity.getMobilePhoneType());
		// Removing the meta-data entry makes the lookup fail; the error message names the key in
		// quotes.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("MM_CHANNEL_ID");
		try {
			activity.getMMChannelID();
			fail("a missing meta-data name must throw");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("'MM_CHANNEL_ID'"));
		}
	}

	@Test
	public void gamePointsReachTalkingDataAndLogsReachUnity() throws Exception {
		UnityTestActivity activity = UnityHost.launch(true).get();
		// A count event reaches TalkingData with an empty map. A described event gets a map whose
		// key is the event name and whose value is the description.
		UnityHost.call(activity, "gamePointCountHandler", "level_start");
		UnityHost.call(activity, "gamePointDescHandler", "level_end", "won");
		assertTrue(logs("TalkingDataGA").contains("onEvent level_start {}\nonEvent level_end {level_end=won}\n"));
		UnityHost.call(activity, "UMGamePayMethod", "1", "2", "6");
		// The first argument is parsed as a number, so "1" shows as 1.0 in the log line sent to
		// Unity.
		assertTrue(unity().contains("MobileMMPayAgent.ItsLog UnityTestActivity: 调用友盟计费接口 start:1.0\n"));
	}

	@Test
	public void smsChangeMarksTheSmsSent() throws Exception {
		UnityTestActivity activity = UnityHost.launch(true).get();
		UnityHost.call(activity, "payment", "30000000000001", "GoldPack@gold#6#CNY#600");
		UnityTestActivity.returnBack("2000", "30000000000001");
		activity.getContentResolver().notifyChange(Uri.parse("content://sms/sent"), null);
		idle();
		UnityTestActivity.returnBack("2000", "30000000000001");
		assertEquals(1, logs("UnityTestActivity").split("sendSMSComplete is false", -1).length - 1);
		// UnityPlayer.currentActivity still points at this activity after the calls.
		assertEquals(activity, UnityPlayer.currentActivity);
	}
}
