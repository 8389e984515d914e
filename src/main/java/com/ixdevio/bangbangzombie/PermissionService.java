/*
 * Exposes a Messenger binder whose handler runs on the main looper. On a "GetPermisson" message it
 * checks that both SEND_SMS and RECEIVE_SMS are granted. It does not reply to the sender; it
 * pushes the combined result to UnityTestActivity through a static call. Any other Type is only
 * logged.
 */
package com.ixdevio.bangbangzombie;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Answers UnityTestActivity's "GetPermisson" request: whether the app may send and receive SMS,
 * handed to UnityTestActivity.SetPermissionToActivity.
 */
public class PermissionService extends Service {
	private static final String TAG = "PermissionService";

	/**
	 * The handler is bound to the main looper, so the static activity call always happens on the
	 * UI thread, whichever binder thread delivered the message.
	 */
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String type = msg.getData().getString("Type");
			Log.d(TAG, "handleMessage Type:" + type);
			if ("GetPermisson".equals(type)) {
				// Both checks must pass, so if either permission is missing the activity receives
				// false.
				UnityTestActivity.SetPermissionToActivity(hasPermission(Manifest.permission.SEND_SMS)
						&& hasPermission(Manifest.permission.RECEIVE_SMS));
			}
		}
	});

	private boolean hasPermission(String permission) {
		return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}
}
