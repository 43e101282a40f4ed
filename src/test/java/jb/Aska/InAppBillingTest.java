/*
 * Robolectric tests for SOAActivity's in-app billing calls against BillingStore, which
 * StoreInstaller registers with Robolectric. Each test builds a store, installs it or not,
 * launches the game through Start.launch, and checks the codes and arrays returned by
 * availability, product lookup, purchase, consume and owned-purchase calls. PaidStore serves
 * prepared getPurchases pages keyed by continuation token, so paging and malformed answers can be
 * tested. destroy tears down whichever controller the test made last.
 */
package jb.Aska;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.BillingStore;
import com.android.vending.billing.StoreInstaller;
import com.valvirio.android_googleplay.StarOceanj.SOAActivity;
import com.valvirio.android_googleplay.StarOceanj.Start;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** InAppBilling through the launcher SOAActivity, against the store's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> controller;

	/** The store once paid: getPurchases answers pages by continuation token (null first). */
	static class PaidStore extends BillingStore {
		/**
		 * null keys the first page, and each page's INAPP_CONTINUATION_TOKEN names the next one. A
		 * token with no entry gives a null Bundle.
		 */
		final Map<String, Bundle> pages = new HashMap<String, Bundle>();

		PaidStore(Context context) {
			super(context);
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
			// An empty map falls back to the base store's empty answer. Once any page is put,
			// every token is looked up in the map.
			return pages.isEmpty() ? super.getPurchases(apiVersion, packageName, type, token) : pages.get(token);
		}
	}

	/** A getPurchases answer; triples are SKU, data, signature, dealt in turn to the three lists. */
	private static Bundle owned(int code, String next, String... triples) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		String[] keys = {"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"};
		for (int k = 0; k < 3; k++) {
			ArrayList<String> list = new ArrayList<String>();
			// List k takes strings k, k+3, k+6 and so on. For gem, data, sig, coin, data that is
			// items gem and coin, data data and data, and signatures sig alone, so a count that is
			// not a multiple of three gives lists of unequal length.
			for (int i = k; i < triples.length; i += 3) list.add(triples[i]);
			answer.putStringArrayList(keys[k], list);
		}
		answer.putString("INAPP_CONTINUATION_TOKEN", next);
		return answer;
	}

	/** Installs store (if any) and starts the game as Start does. */
	private SOAActivity launch(BillingStore store) throws Exception {
		// With null, no billing service answers the bind, which availability relies on.
		if (store != null) StoreInstaller.install(app, store);
		controller = Start.launch(app);
		return (SOAActivity) controller.get();
	}

	@After
	public void destroy() {
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void availability() throws Exception {
		// The test expects -2 with no store and 0 with one. The controller is destroyed in between
		// because the second launch replaces it and @After destroys only the last.
		assertEquals(-2, launch(null).CanPurchaseDevice());
		controller.pause().stop().destroy();
		assertEquals(0, launch(new BillingStore(app)).CanPurchaseDevice());
	}

	@Test
	public void productDetails() throws Exception {
		BillingStore store = new BillingStore(app);
		store.addProduct("gem", "Gem", "A gem", "$1");
		store.addProduct("coin", "Coin", "A coin", "$2");
		// Each product found flattens to SKU, title, type, description and price. "none" is
		// missing because the store's getSkuDetails skips SKUs never added.
		assertArrayEquals(new String[] {"gem", "Gem", "inapp", "A gem", "$1", "coin", "Coin", "inapp", "A coin", "$2"},
				launch(store).RequestProduct(new String[] {"gem", "none", "coin"}));
	}

	@Test
	public void purchase() throws Exception {
		BillingStore store = new BillingStore(app);
		store.addProduct("gem", "Gem", "A gem", "$1");
		SOAActivity activity = launch(store);
		// 0 from the purchase, with the launch recorded under request code 1001.
		assertEquals(0, activity.PurchaseProduct("gem", "payload"));
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// Runs the buy screen, which answers RESPONSE_CODE 1. The second read gives null, so the
		// result is handed out once.
		StoreInstaller.answerPurchase(activity);
		assertArrayEquals(new Object[] {-1, 1, null, null}, activity.GetPurchaseProductResult());
		assertNull(activity.GetPurchaseProductResult());
	}

	@Test
	public void consume() throws Exception {
		// 8 is RESULT_ITEM_NOT_OWNED, the base store's answer for any token.
		assertEquals(8, launch(new BillingStore(app)).ConsumeProduct("token"));
	}

	@Test
	public void ownedPurchases() throws Exception {
		PaidStore store = new PaidStore(app);
		SOAActivity activity = launch(store);
		// Before any page is put, nothing is owned, and the result is null rather than an empty
		// array.
		assertNull(activity.ReverifyProduct());
		// Two pages linked by "page2". The result joins them in page order as SKU, data and
		// signature per purchase.
		store.pages.put(null, owned(0, "page2", "gem", "{\"orderId\":\"1\"}", "sig1"));
		store.pages.put("page2", owned(0, null, "coin", "{\"orderId\":\"2\"}", "sig2"));
		assertArrayEquals(new String[] {"gem", "{\"orderId\":\"1\"}", "sig1", "coin", "{\"orderId\":\"2\"}", "sig2"},
				activity.ReverifyProduct());
	}

	@Test
	public void badAnswersFail() throws Exception {
		PaidStore store = new PaidStore(app) {
			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
				Bundle answer = super.getSkuDetails(apiVersion, packageName, type, skus);
				// The code fails while the details list stays full, so RequestProduct must check
				// the code and not only the list.
				answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
				return answer;
			}
		};
		store.addProduct("gem", "Gem", "A gem", "$1");
		SOAActivity activity = launch(store);
		assertNull(activity.RequestProduct(new String[] {"gem"}));
		// The store's RESULT_ITEM_UNAVAILABLE for an unknown SKU comes back as PurchaseProduct's
		// result.
		assertEquals(BillingStore.RESULT_ITEM_UNAVAILABLE, activity.PurchaseProduct("none", "payload"));
		store.pages.put(null, owned(BillingStore.RESULT_BILLING_UNAVAILABLE, null, "gem", "data", "sig"));
		// A non-zero response code rejects the page even though its three lists match.
		assertNull(activity.ReverifyProduct());
		store.pages.put(null, owned(0, null, "gem", "data", "sig", "coin", "data")); // 2 SKUs, 2 data, 1 sig
		assertNull(activity.ReverifyProduct());
	}

	@Test
	public void callsBeforeConnectFail() throws Exception {
		PaidStore store = new PaidStore(app);
		store.addProduct("gem", "Gem", "A gem", "$1");
		store.pages.put(null, owned(0, null, "gem", "data", "sig"));
		StoreInstaller.install(app, store);
		controller = Robolectric.buildActivity(SOAActivity.class).create().start().resume(); // main looper not run
		SOAActivity activity = (SOAActivity) controller.get();
		// The activity is built directly, so the bind has not yet delivered the service. The test
		// expects 6 from purchase and consume and null from both queries.
		assertEquals(6, activity.PurchaseProduct("gem", "payload"));
		assertEquals(6, activity.ConsumeProduct("token"));
		assertNull(activity.RequestProduct(new String[] {"gem"}));
		assertNull(activity.ReverifyProduct());
	}
}
