/*
 * Callback contract through which an interstitial mediation adapter reports a load result and
 * screen events; unlike the banner listener, it has no click callback.
 */
package com.google.ads.mediation.legacy;

import com.google.ads.AdErrorCode;

@Deprecated
public interface InterstitialAdListener {
    void onReceivedAd(InterstitialMediationAdapter adapter);

    void onFailedToReceiveAd(InterstitialMediationAdapter adapter, AdErrorCode errorCode);

    void onPresentScreen(InterstitialMediationAdapter adapter);

    void onDismissScreen(InterstitialMediationAdapter adapter);

    void onLeaveApplication(InterstitialMediationAdapter adapter);
}
