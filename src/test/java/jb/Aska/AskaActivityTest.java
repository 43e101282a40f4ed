/*
 * Launches the launcher activity through Start.launch, with the billing store installed, and
 * checks AskaActivity's bridge methods against what the platform or the shadows report. launch
 * runs before each test and destroy after it. The first test destroys the activity itself, to
 * check that destroying unbinds a service connection and leaves the bridges refusing calls.
 */
package jb.Aska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.vending.billing.BillingStore;
import com.android.vending.billing.StoreInstaller;
import com.valvirio.android_googleplay.StarOceanj.SOAActivity;
import com.valvirio.android_googleplay.StarOceanj.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AskaActivityTest {
	private Application application;
	private ActivityController<? extends Activity> controller;
	private AskaActivity activity;

	@Before
	public void launch() throws Exception {
		application = RuntimeEnvironment.getApplication();
		StoreInstaller.install(application, new BillingStore(application));
		controller = Start.launch(application);
		activity = (AskaActivity) controller.get();
	}

	@After
	public void destroy() {
		// The teardown is skipped when a test has already destroyed the activity.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void launcherStartsSOAActivityWithItsBridgesAndDestroyReleasesThem() {
		assertTrue(activity instanceof SOAActivity);
		assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		assertTrue(activity.SetHttpUserAgent("engine"));
		assertTrue(activity.ClearSharedPreferences("start"));

		controller.pause().stop().destroy();
		// After destroy exactly one service connection has been unbound. The bridges then answer
		// as released: SetHttpUserAgent returns false and CanPurchaseDevice returns -1.
		assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
		assertFalse(activity.SetHttpUserAgent("engine"));
		assertEquals(-1, activity.CanPurchaseDevice());
	}

	@Test
	public void screenFactsAreTheDisplaysRealSize() {
		Point size = new Point();
		// getRealSize reports the full display, system bars included, and GetRealWidth and
		// GetRealHeight must match it. IsMaterialDesign must return 1 on the SDK this test runs
		// on.
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		assertEquals(size.x, activity.GetRealWidth());
		assertEquals(size.y, activity.GetRealHeight());
		assertEquals(1, activity.IsMaterialDesign());
	}

	@Test
	public void deviceFactsAreTheDevicesOwn() {
		// The ID and MAC values are placed in Robolectric's settings and Wi-Fi shadows, and the
		// activity must return them unchanged.
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c2b9d7f3e41");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		assertEquals("5a1e0c2b9d7f3e41", activity.GetAndroidID());
		assertEquals("02:1a:2b:3c:4d:5e", activity.GetMacAddress());
	}
}
