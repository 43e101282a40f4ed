/*
 * NativeActivity whose public methods are called by native code. Billing, HTTP, X.509 and
 * shared-preference calls are forwarded to static bridge objects; the class also answers
 * display-size, SDK-level and device-identity queries. onCreate creates each bridge only if it is
 * null, and onDestroy disposes billing and nulls all four bridges. Most forwarding methods
 * therefore return a fallback of -1, 0, null or false when called outside that window. Purchase
 * outcomes arrive in onActivityResult and are stored in InAppBilling, where native code polls them
 * with GetPurchaseProductResult.
 */
package jb.Aska;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import com.valvirio.android_googleplay.StarOceanj.AppConstants;

public class AskaActivity extends NativeActivity 
{	
	/**
	 * The bridges are static, so they are shared by every instance of this activity; the first
	 * onCreate that finds one null creates it, and any instance's onDestroy clears them all.
	 */
	private static InAppBilling billing;    
	private static HttpClientBridge httpClient;
	private static X509Bridge x509;
	private static SharedPreferencesBridge preferences;
	
	/**
	 * Must equal the request code that InAppBilling.PurchaseProduct passes to
	 * startIntentSenderForResult (1001); otherwise onActivityResult ignores the purchase result.
	 */
	private static int purchaseRequestCode = 1001;
	private static boolean debugMode = false;

	public int PurchaseProduct(String sku, String payload)
	{
		return (billing == null) ? -1 : billing.PurchaseProduct(this, sku, payload);
	}
	
	public int ConsumeProduct(String purchaseToken)
	{
		return (billing == null) ? -1 : billing.ConsumeProduct(this, purchaseToken);
	}
	
	public Object[] GetPurchaseProductResult()
	{
		return (billing == null) ? null : billing.GetPurchaseProductResult();
	}
	
	public String[] RequestProduct(String[] prItems)
	{
		return (billing == null) ? null : billing.RequestProduct(this, prItems); 
	}
	
	public int CanPurchaseDevice()
	{
		return (billing == null) ? -1 : billing.CanPurchaseDevice();
	}
	
	public String[] ReverifyProduct()
	{
		return (billing == null) ? null : billing.ReverifyProduct(this);
	}
	
	public void CallbackKeyEvent(int keyCode, int keyAction)
	{
	}
	
	public int GetStatusCode()
	{
		return (httpClient == null) ? 0 : httpClient.GetStatusCode();
	}
	
	public String GetHttpHeader()
	{
		return (httpClient == null) ? null : httpClient.GetHeader();
	}
	
	public int ReadHttpResponse(byte[] data)
	{
		return (httpClient == null) ? -1 : httpClient.ReadResponse(data);
	}
	
	public void SetHttpProxy(int port, String url)
	{	
		// The parameter order is swapped for the bridge: port comes first here, but url comes
		// first in SetProxy.
		if(httpClient != null) { httpClient.SetProxy(url, port); }
	}
	
	public int HttpRequest(String method, int port, String url, boolean withSSL)
	{
		return (httpClient == null) ? -1 : httpClient.RequestHttp(method, port, url, withSSL);
	}
	
	/**
	 * Returns false only when the bridge is missing; otherwise it reports true without checking
	 * the effect of SetUserAgent.
	 */
	public Boolean SetHttpUserAgent(String userAgent)
	{
		if(httpClient == null) {
			return false;
		}
		httpClient.SetUserAgent(userAgent);
		return true;
	}
	
	public void CloseHttpRequest()
	{
		httpClient.Close();
	}
	
	/**
	 * Picks the size method by SDK level: getRealSize from AppConstants.realSizeMinSdk up,
	 * otherwise the getRawWidth method through reflection from rawSizeMinSdk up. It returns 0 on
	 * older SDKs or when the reflective call throws.
	 */
	public int GetRealWidth()
	{
		Global.Printf("AskaActivity::GetRealWidth called");

		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point(0,0);
		int realWidth = 0;
		
		if(android.os.Build.VERSION.SDK_INT >= AppConstants.realSizeMinSdk) {
			display.getRealSize(size);
			realWidth = size.x;
		}
		else if(android.os.Build.VERSION.SDK_INT >= AppConstants.rawSizeMinSdk) {
			try {
				realWidth = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
			}
			catch(Exception E) {
				E.printStackTrace();
			}
		}
		else {
			realWidth = 0;
		}
		
		return realWidth;
	}
	
	/**
	 * Uses the same SDK selection as GetRealWidth, but reads size.y or getRawHeight.
	 */
	public int GetRealHeight()
	{
		Global.Printf("AskaActivity::GetRealHeight called");

		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point(0,0);
		int realHeight = 0;
		
		if(android.os.Build.VERSION.SDK_INT >= AppConstants.realSizeMinSdk) {
			display.getRealSize(size);
			realHeight = size.y;
		}
		else if(android.os.Build.VERSION.SDK_INT >= AppConstants.rawSizeMinSdk) {
			try {
				realHeight = (Integer)Display.class.getMethod("getRawHeight").invoke(display);
			}
			catch(Exception E) {
				E.printStackTrace();
			}
		}
		else {
			realHeight = 0;
		}
		
		return realHeight;
	}
	
	public int IsMaterialDesign()
	{
		Global.Printf("AskaActivity::IsMaterialDesign called");

		// Returns an int flag (1 or 0) instead of a boolean for the native caller.
		return ((android.os.Build.VERSION.SDK_INT >= AppConstants.materialDesignMinSdk) ? 1 : 0);
	}
	
	public Boolean InitX509(int index)
	{
		return (x509 == null) ? Boolean.valueOf(false) : x509.Init(index);
	}
	
	public Boolean AddDERX509(byte[] buf, int length)
	{
		return (x509 == null) ? Boolean.valueOf(false) : x509.AddDER(buf, length);
	}
	
	public Boolean EvaluateX509()
	{
		return (x509 == null) ? Boolean.valueOf(false) : x509.Evaluate();
	}
	
	/**
	 * key selects the SharedPreferences file, opened in MODE_PRIVATE, and name selects the entry
	 * inside it; how the bytes are stored is up to the bridge.
	 */
	public Boolean SetSharedPreferences(String key, String name, byte[] data)
	{
		return (preferences == null) ? Boolean.valueOf(false) :
			preferences.Set(this.getSharedPreferences(key, MODE_PRIVATE), name, data);
	}
	
	public byte[] GetSharedPreferences(String key, String name)
	{
		return (preferences == null) ? null :
			preferences.Get(this.getSharedPreferences(key, MODE_PRIVATE), name);
	}
	
	/**
	 * Returns true whenever the bridge exists, whether or not the entry was present.
	 */
	public Boolean RemoveSharedPreferences(String key, String name)
	{
		if(preferences == null) {
			return false;
		}
		preferences.Remove(this.getSharedPreferences(key, MODE_PRIVATE), name);
		
		return true;
	}
	
	public Boolean ClearSharedPreferences(String key)
	{
		if(preferences == null) {
			return false;
		}
		preferences.Clear(this.getSharedPreferences(key, MODE_PRIVATE));
		
		return true;
	}
	
	public Boolean IsDebugMode()
	{
		return debugMode;
	}
	
	public String GetAndroidID()
	{
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);		
	}
	
	public String GetMacAddress()
	{
		WifiManager wifiMan = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();		
		return wifiInf.getMacAddress();
	}
	
	/**
	 * Handles the results from InApp Billing purchases
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. RESULT_OK is mapped to 0 and anything else to -1; the
		// billing response code carried in data is stored separately by SetPurchaseProductResult.
		if (requestCode == purchaseRequestCode) {
			billing.SetPurchaseProductResult(( resultCode == RESULT_OK ) ? 0 : -1 , data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Global.Printf("AskaActivity::onCreate called");
		super.onCreate(savedInstanceState);	

		// setup In-app Billing
		if(billing == null) {
			billing = new InAppBilling();
			if(billing.StartSetup(this) < 0) {
				Global.Printf("Error: InAppBilling StartSetup failed.");
			} 
		}

		if(httpClient == null) {
			httpClient = new HttpClientBridge();
		} 
		
		if(x509 == null) {
			x509 = new X509Bridge();
		}
		
		if(preferences == null) {
			preferences = new SharedPreferencesBridge();
		}
	}

	@Override
	public void onDestroy()
	{
		Global.Printf("AskaActivity::onDestroy called");

		// clean up In-app Billing
		if (billing != null) {
			// Dispose unbinds the billing service connection before the reference is dropped, so
			// the next onCreate builds and binds a fresh instance.
			billing.Dispose(this);
			billing = null;
		}
		
		if(httpClient != null) { httpClient = null; }
		if(x509 != null) { x509 = null; }
		if(preferences != null) { preferences = null; }
		
		super.onDestroy();
	}
}
