/*
 * Stores the activity handed to init and writes fixed debug log tags under one Unity-prefixed tag
 * whenever either countStatistics overload is called.
 */
package com.ixdevio.gamePoint;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class GamePoint
{
	private final static String TAG = "Unity.GamePoint";
	private Activity mActivity = null;
	/**
	 * Call init first so mActivity holds the activity; until then it stays null.
	 */
	public void init(Activity activity) {
		Log.d(TAG, "init"); 
		mActivity = activity;
	}
	public void countStatistics(String p_item) {
		Log.d(TAG, "countStatistics1");
    	Log.d(TAG, "countStatistics2");
	}
	public void countStatistics(String p_item, String p_desc) {
    	HashMap<String, String> desc = new HashMap<String, String>();
    	desc.put("desc", p_desc);
    	Log.d(TAG, "countStatistics3");
    	Log.d(TAG, "countStatistics4");
    }
}
