// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): no engine here. UnitySendMessage prints what
// the game's scripts would receive, one line on standard output: object.method and the text.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		System.out.println(gameObject + "." + methodName + " " + message);
	}
}
