/*
 * Wraps the version-3 in-app billing service for a NativeActivity. StartSetup asks to bind to the
 * billing app's service. The interface arrives later in onServiceConnected, which also records
 * whether in-app items are supported. Until then, the purchase, consume, query and restore methods
 * return resultFailed or null instead of calling the service. PurchaseProduct only launches the
 * buy flow; the outcome comes back through the activity into SetPurchaseProductResult and is
 * handed out once by GetPurchaseProductResult. Dispose unbinds and drops the service.
 */
package jb.Aska;

import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling {
    /**
     * Set in onServiceConnected and cleared on disconnect or Dispose; each operation checks it
     * before making a remote call.
     */
    IInAppBillingService service;
    /**
     * Becomes true once bindService accepts the request, before the service has actually
     * connected.
     */
    private boolean available;
    private ServiceConnection connection;
    /**
     * Becomes true only after isBillingSupported returns codeOk for in-app items.
     */
    boolean supported;

    /**
     * Four slots filled by SetPurchaseProductResult and read once through
     * GetPurchaseProductResult.
     */
    private Object[] purchaseResult;

    private boolean resultReady;

    NativeActivity activity;

    private static int apiVersion = 3;

    // result code
    private static int resultError = 4;
    private static int resultCanceled = 5;
    /**
     * Returned when the service is null, a remote call throws, or the buy intent cannot be sent.
     */
    private static int resultFailed = 6;
    private static int resultPending = 7;
    private static int resultNotFound = 8;

    /**
     * Response codes reported by the billing service; the methods treat any value other than
     * codeOk as an error.
     */
    private static final int codeOk = 0;
    private static final int codeUserCanceled = 1;
    private static final int codeServiceUnavailable = 2;
    private static final int codeBillingUnavailable = 3;
    private static final int codeItemUnavailable = 4;
    private static final int codeDeveloperError = 5;

    // SKU Details
    private static final String PRODUCT_ID_KEY = "productId";
    /**
     * JSON field names that RequestProduct reads from each SKU detail entry, in the output order
     * productId, title, type, description, price.
     */
    private static final String TITLE_KEY = "title";
    private static final String TYPE_KEY = "type";
    private static final String DESCRIPTION_KEY = "description";
    private static final String PRICE_KEY = "price";

    /**
     * Keys of the Bundles and Intent extras exchanged with the billing service.
     */
    private static final String RESPONSE_CODE_KEY = "RESPONSE_CODE";
    private static final String DETAILS_LIST_KEY = "DETAILS_LIST";
    private static final String BUY_INTENT_KEY = "BUY_INTENT";
    private static final String PURCHASE_DATA_KEY = "INAPP_PURCHASE_DATA";
    private static final String DATA_SIGNATURE_KEY = "INAPP_DATA_SIGNATURE";
    private static final String PURCHASE_ITEM_LIST_KEY = "INAPP_PURCHASE_ITEM_LIST";
    private static final String PURCHASE_DATA_LIST_KEY = "INAPP_PURCHASE_DATA_LIST";
    private static final String DATA_SIGNATURE_LIST_KEY = "INAPP_DATA_SIGNATURE_LIST";
    private static final String CONTINUATION_TOKEN_KEY = "INAPP_CONTINUATION_TOKEN";
    private static final String PURCHASE_TOKEN_KEY = "purchaseToken";

    private static int pendingState = 0;
    private static int stateReady = 1;
    /**
     * The maximum number of getSkuDetails attempts in RequestProduct; StartSetup sets it to 4.
     */
    private int retryCount;

    public class PurchaseData {
        private String purchaseData;
        private String[] signatures;
        private int purchaseState;
        private int responseCode;
        private String orderId;

    }

    /**
     * supported is checked first, so the method returns -2 until the connected service has
     * reported support. It returns -1 if supported but binding was never accepted, and 0 when both
     * flags hold.
     */
    public int CanPurchaseDevice() {
        if (!supported) return -2;
        if (!available) return -1;
        return 0;
    }

    /**
     * Returns codeOk on success and the service's own nonzero code if the consume is refused. It
     * returns resultFailed when there is no service or the remote call throws.
     */
    public int ConsumeProduct(NativeActivity activity, String purchaseToken) {
        if (service == null) {
            Global.Printf("InAppBillingService is null");
            return resultFailed;
        } else {
            try {
                int response = service.consumePurchase(apiVersion, activity.getPackageName(), purchaseToken);
                if (response != codeOk) {
                    Global.Printf("Error: ConsumeProduct Failed. " + response);
                    return response;
                }

            } catch (RemoteException e) {
                Global.Printf("Exception: consumePurchase");
                return resultFailed;
            }
        }
        return codeOk;
    }

    public void DebugConsumeAllProduct(NativeActivity activity) {
    }

    /**
     * The nulls make later operations take their no-service paths until StartSetup runs again.
     */
    public void Dispose(NativeActivity activity) {
        if (connection != null) {
            activity.unbindService(connection);
        }
        connection = null;
        service = null;
    }

    /**
     * Hands the result out once: clearing the flag makes the next call return null until
     * SetPurchaseProductResult runs again. The array itself is returned, not a copy.
     */
    public Object[] GetPurchaseProductResult() {
        if (!resultReady) return null;
        resultReady = false;
        return purchaseResult;
    }

    /**
     * codeOk here means only that the purchase screen was launched. Whether the purchase completed
     * is reported later through SetPurchaseProductResult.
     */
    public int PurchaseProduct(NativeActivity activity, String sku, String payload) {
        if (service == null) {
            Global.Printf("InAppBillingService is null");
            return resultFailed;
        }

        int response;
        Bundle buyResponse;
        try {
            buyResponse = service.getBuyIntent(apiVersion, activity.getPackageName(), sku, "inapp", payload);
        } catch (RemoteException e) {
            Global.Printf("Exception: getBuyIntent");
            return resultFailed;
        }
        response = buyResponse.getInt(RESPONSE_CODE_KEY);
        if (response != codeOk) {
            Global.Printf("Warning: Response of getBuyIntent is " + response);
            return response;
        }

        // The buy response carries a PendingIntent. The empty Intent and the zeros are the fill-in
        // intent, flag mask, flag values and extra flags passed to startIntentSenderForResult.
        PendingIntent pIntent = buyResponse.getParcelable(BUY_INTENT_KEY);
        try {
            activity.startIntentSenderForResult(pIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            // the result arrives in AskaActivity.onActivityResult with request code 1001.
        } catch (IntentSender.SendIntentException e) {
            Global.Printf("Exception: startIntentSenderForResult");
            return resultFailed;
        }
        return codeOk;
    }

    /**
     * Returns five strings per SKU: for example, two entries give a 10-element array with the
     * second product id at index 5. An entry whose JSON fails to parse leaves its five slots null.
     * It returns null if the service is missing, a call throws, the response is not codeOk, or the
     * detail list is empty.
     */
    public String[] RequestProduct(NativeActivity activity, String[] prItems) {
        String[] result = null;

        if (service != null) {
            java.util.ArrayList<String> skuList = new java.util.ArrayList();
            for (int i = 0; i < prItems.length; i++) {
                skuList.add(prItems[i]);
            }
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            Bundle skuDetails = null;
            int retry = 0;
            // The loop repeats only while the bundle lacks DETAILS_LIST. With retryCount 4, retry
            // takes the values 1 to 4, and it ends either by break or with retry at 5 after four
            // bundles without the list.
            while (++retry <= retryCount) {
                try {
                    skuDetails = service.getSkuDetails(apiVersion, activity.getPackageName(), "inapp", querySkus);
                } catch (RemoteException e) {
                    Global.Printf("Exception: getSkuDetails");
                    return result;
                }
                if (skuDetails.containsKey(DETAILS_LIST_KEY)) {
                    break;
                }
            }

            if (retry >= retryCount) {
                Global.Printf("Error: getSkuDetails  Failed. " + retry + " retry");
            }

            // The response code is read from the last bundle fetched.
            int response = skuDetails.getInt(RESPONSE_CODE_KEY);
            if (response == codeOk) {
                java.util.ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList(DETAILS_LIST_KEY);
                int skuResponseCount = skuDetailsJsonList.size();
                if (skuResponseCount > 0) {
                    result = new String[skuResponseCount * 5];
                    for (int i = 0; i < skuResponseCount; i++) {
                        try {
                            JSONObject skuDetailObject = new JSONObject(skuDetailsJsonList.get(i));
                            result[i * 5] = skuDetailObject.getString(PRODUCT_ID_KEY);
                            result[i * 5 + 1] = skuDetailObject.getString(TITLE_KEY);
                            result[i * 5 + 2] = skuDetailObject.getString(TYPE_KEY);
                            result[i * 5 + 3] = skuDetailObject.getString(DESCRIPTION_KEY);
                            result[i * 5 + 4] = skuDetailObject.getString(PRICE_KEY);
                        } catch (JSONException e) {
                            Global.Printf("Exception: JSONObject");
                        }
                    }
                } else {
                    Global.Printf("Faital Error: getSkuDetails() returned a bundle with neither an error nor a detail list.");
                }
            } else {
                Global.Printf("Error: response = " + response);
            }
        } else {
            Global.Printf("InAppBillingService is null");
        }
        return result;
    }

    /**
     * Gathers every owned in-app purchase across all pages into a flat array of (sku, purchase
     * JSON, signature) triples. For example, two purchases give six strings, with the second sku
     * at index 3. It returns null when nothing is owned, or when any page throws, reports a non-OK
     * code, or has missing or unequal lists; items from earlier pages are then dropped.
     */
    public String[] ReverifyProduct(NativeActivity activity) {
        int count = 0;
        if (service != null) {
            java.util.ArrayList<String> purchaseData = new java.util.ArrayList();
            String continueToken = null;

            do {
                Bundle responseBundle;
                try {
                    responseBundle = service.getPurchases(apiVersion, activity.getPackageName(), "inapp", continueToken);
                } catch (RemoteException e) {
                    Global.Printf("Exception: getPurchases");
                    return null;
                }

                int response = responseBundle.getInt(RESPONSE_CODE_KEY);
                if (response != codeOk) {
                    Global.Printf("Warning: Response of getPurchases is " + response);
                    return null;
                }
                if ((!responseBundle.containsKey(PURCHASE_ITEM_LIST_KEY)) ||
                        (!responseBundle.containsKey(PURCHASE_DATA_LIST_KEY)) ||
                        (!responseBundle.containsKey(DATA_SIGNATURE_LIST_KEY))) {
                    Global.Printf("Fatal Error: Bundle returned from getPurchases() doesn't contain required fields.");
                    return null;
                }

                java.util.ArrayList<String> ownedSkus = responseBundle.getStringArrayList(PURCHASE_ITEM_LIST_KEY);
                java.util.ArrayList<String> purchaseDataList = responseBundle.getStringArrayList(PURCHASE_DATA_LIST_KEY);
                java.util.ArrayList<String> signatureList = responseBundle.getStringArrayList(DATA_SIGNATURE_LIST_KEY);

                // The three lists are parallel by index, so a size mismatch would misalign the
                // triples.
                if ((ownedSkus.size() != purchaseDataList.size()) || (ownedSkus.size() != signatureList.size())) {
                    Global.Printf("Fatal Error: Size of purchase list is wrong.");
                    return null;
                }

                int size = purchaseDataList.size();

                for (int i = 0; i < size; i++) {
                    purchaseData.add(ownedSkus.get(i));
                    purchaseData.add(purchaseDataList.get(i));
                    purchaseData.add(signatureList.get(i));
                }

                // A missing or empty continuation token ends the loop; otherwise the token is
                // passed to the next getPurchases call to fetch the following page.
                continueToken = responseBundle.getString(CONTINUATION_TOKEN_KEY);
            }
            while (!TextUtils.isEmpty(continueToken));

            count = purchaseData.size();
            if (count <= 0) return null;
            String[] result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = purchaseData.get(i);
            }

            return result;
        }
        Global.Printf("InAppBillingService is null");
        return null;
    }

    /**
     * Slot 0 holds the activity-level code (0 or -1 from AskaActivity). Slot 1 holds the billing
     * response code, which is 0 if the extra is absent and resultFailed when there is no data.
     * Slots 2 and 3 hold the signature and the purchase JSON. Any unread earlier result is
     * overwritten.
     */
    public void SetPurchaseProductResult(int resultCode, Intent data) {
        purchaseResult = new Object[4];
        purchaseResult[0] = resultCode;

        if (data != null) {
            purchaseResult[1] = data.getIntExtra(RESPONSE_CODE_KEY, 0);
            purchaseResult[2] = data.getStringExtra(DATA_SIGNATURE_KEY);
            purchaseResult[3] = data.getStringExtra(PURCHASE_DATA_KEY);
        }  else {
            purchaseResult[1] = resultFailed;
            purchaseResult[2] = null;
            purchaseResult[3] = null;
        }

        resultReady = true;
    }

    /**
     * Returns 0 once binding has been requested; service stays null until onServiceConnected runs.
     * Returns -1 when no matching billing service resolves or bindService refuses.
     */
    public int StartSetup(NativeActivity activity) {
        retryCount = 4;

        this.activity = activity;
        ServiceConnection conn = new ServiceConnection()
        {
            public void onServiceConnected(ComponentName name, IBinder service) {
                InAppBilling.this.service = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // This uses the literal 3, the same value as apiVersion. If the check fails or
                    // throws, supported stays false but service remains set, so the other
                    // operations still call it.
                    response = InAppBilling.this.service.isBillingSupported(3, activity.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    Global.Printf("Exception: isBillingSupported");
                    return;
                }
                if (response != codeOk) {
                    Global.Printf("Error: This device doesn't support in-app-billing v3 : " + response);
                } else {
                    InAppBilling.this.supported = true;
                    Global.Printf("In-app Billing v3 is supported");
                }
            }

            // With service null, the operations fall back to their no-service results until
            // onServiceConnected runs again.
            public void onServiceDisconnected(ComponentName name) {
                InAppBilling.this.service = null;
            }
        };
        // Kept so that Dispose can pass the same connection object to unbindService.
        connection = conn;

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the intent to the billing app's own service;
        // queryIntentServices then confirms that the service exists before bindService is called.
        serviceIntent.setPackage("com.android.vending");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, 0);

        if ((list == null) || (list.isEmpty())) {
            Global.Printf("Error: In-app Billing is unavailable on device");
            return -1;
        }

        if (activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE) == false) {
            Global.Printf("Error: In-app Billing is unavailable on device");
            return -1;
        }

        this.available = true;
        Global.Printf("In-app Billing is available");
        return 0;
    }

}
