/*
 * launch is shared with AskaActivityTest's setup, so both take the same path: resolve the launcher
 * class from the manifest's launch intent, drive it to resumed, and drain the main looper. The
 * printed line reports the lifecycle stage and the CanPurchaseDevice result. The test asserts
 * nothing, so it fails only if an exception escapes.
 */
package com.valvirio.android_googleplay.StarOceanj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import com.android.vending.billing.BillingStore;
import com.android.vending.billing.StoreInstaller;

import jb.Aska.AskaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, with Robolectric as the host: installs the store's stand-in, launches the manifest's
 * launcher activity, prints what it reached, then destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// The store has to be installed before launch, because billing connects while launch idles
		// the looper.
		StoreInstaller.install(application, new BillingStore(application));
		ActivityController<? extends Activity> controller = launch(application);
		AskaActivity activity = (AskaActivity) controller.get();
		System.out.println("Started " + activity.getClass().getName() + ": "
				+ ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)
				+ ", CanPurchaseDevice() = " + activity.CanPurchaseDevice());
		// Tearing down in order lets the activity run its pause, stop and destroy steps as it
		// would on a device.
		controller.pause().stop().destroy();
	}

	/** Builds the launcher activity through create, start and resume, and lets billing connect. */
	public static ActivityController<? extends Activity> launch(Application application) throws ClassNotFoundException {
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		// The class comes from the launch intent, so the test follows whichever activity the
		// manifest marks as launcher; AskaActivityTest asserts that this is SOAActivity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().resume();
		// Idling runs posted work, such as the billing connection, before the caller inspects the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
