// Stand-in for TalkingData's account (com.tendcloud.tenddata.TDGAAccount): no server; it logs the account id.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d("TDGAAccount", "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	@Override
	public String toString() {
		return "TDGAAccount " + accountId;
	}
}
