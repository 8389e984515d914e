package com.ixdevio.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Receives IAPListener's init result (message 10000, the reason text in obj) and shows it on the
 * activity.
 */
public class IAPHandler extends Handler {
	private final static String TAG = "Unity.IAPHandler";
	public static final int INIT_FINISH = 10000;
	private Activity mActivity;

	public IAPHandler(Activity activity) {
		super(activity.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Log.d(TAG, "" + msg.obj);
			Toast.makeText(mActivity, "" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
