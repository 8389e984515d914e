// The start example, not a test (the plain test run leaves it out): under Robolectric it plays the phone and
// Unity around UnityTestActivity. It grants the manifest's permissions, hands PermissionService's binder to
// bindService, launches the activity, then calls the activity's public methods by name, one line of the calls
// file (-Dcalls, default stubs/unity-calls.txt) each, as the game's scripts do, and pauses it at the end.
// -Dimei and -DsimOperator give the phone an IMEI and a SIM operator.
package com.ixdevio.bangbangzombie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/** Plays the phone (the manifest's permissions granted or not), then launches UnityTestActivity. */
	static ActivityController<UnityTestActivity> launch(boolean grantPermissions) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (grantPermissions) {
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		}
		PermissionService service = Robolectric.setupService(PermissionService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermissionService.class),
				service.onBind(null));
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		if (System.getProperty("imei") != null) {
			shadowOf(telephony).setDeviceId(System.getProperty("imei"));
		}
		if (System.getProperty("simOperator") != null) {
			shadowOf(telephony).setSimOperator(System.getProperty("simOperator"));
		}
		ActivityController<UnityTestActivity> controller =
				Robolectric.buildActivity(UnityTestActivity.class).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Calls a public method by name as Unity does; a Context parameter is given the activity. */
	static Object call(UnityTestActivity activity, String name, String... args) throws Exception {
		for (Method method : UnityTestActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			int texts = 0;
			for (Class<?> type : types) {
				texts += type == Context.class ? 0 : 1;
			}
			if (!method.getName().equals(name) || texts != args.length) {
				continue;
			}
			Object[] values = new Object[types.length];
			for (int i = 0, a = 0; i < types.length; i++) {
				Class<?> type = types[i];
				values[i] = type == Context.class ? activity
						: type == int.class || type == Integer.class ? Integer.valueOf(args[a++])
						: type == double.class || type == Double.class ? Double.valueOf(args[a++])
						: type == boolean.class || type == Boolean.class ? Boolean.valueOf(args[a++])
						: args[a++];
			}
			Object result = method.invoke(activity, values);
			shadowOf(Looper.getMainLooper()).idle();
			return result;
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<UnityTestActivity> controller = launch(true);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/unity-calls.txt")))) {
			String[] words = line.trim().split(" +");
			if (!words[0].isEmpty()) {
				System.out.println("> " + line.trim());
				Object result = call((UnityTestActivity) UnityPlayer.currentActivity, words[0],
						java.util.Arrays.copyOfRange(words, 1, words.length));
				System.out.println("< " + words[0] + " returned " + result);
			}
		}
		controller.pause();
	}
}
