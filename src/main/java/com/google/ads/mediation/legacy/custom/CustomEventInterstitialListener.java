/*
 * Interstitial custom event callback that signals the ad is ready, added to release.
 */
package com.google.ads.mediation.legacy.custom;

@Deprecated
public interface CustomEventInterstitialListener extends CustomEventBase {
    void onInterstitialReady();
}
