/*
 * Stand-in for installing the Play Store under Robolectric: its billing service answers the BIND
 * action in package com.android.vending, bindService hands over the BillingStore, and the buy
 * screen that a purchase launched gives its answer to the activity that asked.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public final class StoreInstaller {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String STORE_PACKAGE = "com.android.vending";

	private StoreInstaller() {
	}

	public static void install(Application application, BillingStore store) {
		ComponentName service = new ComponentName(STORE_PACKAGE, "com.android.vending.billing.InAppBillingService");
		shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(application.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND_ACTION));
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND_ACTION).setPackage(STORE_PACKAGE), service, store);
	}

	/** Runs the buy screen that buyer's last purchase launched and hands its answer to buyer. */
	public static void answerPurchase(Activity buyer) {
		ShadowActivity.IntentSenderRequest request = shadowOf(buyer).getLastIntentSenderRequest();
		Intent screenIntent = shadowOf(buyer.getApplication()).getNextStartedActivity();
		ShadowActivity screen = shadowOf(Robolectric.buildActivity(PurchaseScreen.class, screenIntent).setup().get());
		shadowOf(buyer).callOnActivityResult(request.requestCode, screen.getResultCode(), screen.getResultIntent());
	}
}
