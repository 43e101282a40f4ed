/*
 * Bridges AdListener events to a MediationBannerListener. Each of the six overridden events calls
 * the listener method of the same meaning and adds the BannerView given at construction as the ad
 * concerned. onAdFailedToLoad passes its integer error code through unchanged.
 */
package com.google.ads.mediation.legacy;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationBannerListener;

final class BannerListenerAdapter extends AdListener
    implements zza {

    private MediationBannerListener bannerListener;
    private BannerView adView;

    /**
     * Both references are stored as given and read on every callback, so a null listener makes
     * each event throw NullPointerException.
     */
    public BannerListenerAdapter(BannerView adView, MediationBannerListener bannerListener) {
        this.adView = adView;
        this.bannerListener = bannerListener;
    }

    @Override
    public final void onAdClicked() {
        this.bannerListener.onAdClicked(this.adView);
    }

    @Override
    public final void onAdClosed() {
        this.bannerListener.onAdClosed(this.adView);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        this.bannerListener.onAdFailedToLoad(this.adView, errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        this.bannerListener.onAdLeftApplication(this.adView);
    }

    @Override
    public final void onAdLoaded() {
        this.bannerListener.onAdLoaded(this.adView);
    }

    @Override
    public final void onAdOpened() {
        this.bannerListener.onAdOpened(this.adView);
    }
}
