/*
 * Contract for a legacy adapter that loads a banner when asked and reports the result to the given
 * BannerAdListener. Afterwards it hands out the loaded View through getBannerView.
 */
package com.google.ads.mediation.legacy;

import android.ads.request.AdRequestInfo;
import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequestOptions;

@Deprecated
public interface BannerMediationAdapter extends MediationAdapter {
    void requestBannerAd(BannerAdListener listener, Activity activity, MediationAdRequest mediationAdRequest, AdRequestOptions adRequestOptions, AdRequestInfo requestInfo, MediationExtras mediationExtras);

    View getBannerView();
}
