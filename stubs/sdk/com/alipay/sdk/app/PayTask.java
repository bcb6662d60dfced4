/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the Alipay payment SDK jar, which no
 * package registry serves). Only the members the app calls are here. It never reaches Alipay and
 * answers every order as not paid (resultStatus 4000), so no payment and no right is ever granted.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Returns the SDK's result string: resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={未支付：支付宝SDK不可用};result={}";
	}
}
