/*
 * Callback contract through which a banner mediation adapter reports a load success or failure and
 * later user actions, passing itself back on each call.
 */
package com.google.ads.mediation.legacy;

import com.google.ads.AdErrorCode;

@Deprecated
public interface BannerAdListener {
    void onReceivedAd(BannerMediationAdapter adapter);

    void onFailedToReceiveAd(BannerMediationAdapter adapter, AdErrorCode errorCode);

    void onClick(BannerMediationAdapter adapter);

    void onPresentScreen(BannerMediationAdapter adapter);

    void onDismissScreen(BannerMediationAdapter adapter);

    void onLeaveApplication(BannerMediationAdapter adapter);
}
