/*
 * Contract each payment agent follows: init once, then payment per purchase.
 */
package com.ixdevio.sdk;

import android.app.Activity;
import android.content.Context;

public interface PayInterface
{
	public void init(Activity activity, Context context);
	public void payment(String p_payment, String p_desc);
}
