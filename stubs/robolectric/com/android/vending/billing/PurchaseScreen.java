/*
 * Stand-in for the Play Store's buy screen: the purchase is not paid, so it answers
 * RESULT_CANCELED with RESPONSE_CODE 1 (user canceled) and closes.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BillingStore.RESULT_USER_CANCELED));
		finish();
	}
}
