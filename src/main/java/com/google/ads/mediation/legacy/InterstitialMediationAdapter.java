/*
 * Contract for a legacy adapter that loads an interstitial, reports to the given listener, and
 * shows the ad when showInterstitial is called.
 */
package com.google.ads.mediation.legacy;

import android.ads.request.AdRequestInfo;
import android.app.Activity;

@Deprecated
public interface InterstitialMediationAdapter extends MediationAdapter {
    void requestInterstitialAd(InterstitialAdListener listener, Activity activity, MediationAdRequest mediationAdRequest, AdRequestInfo requestInfo, MediationExtras mediationExtras);

    void showInterstitial();
}
