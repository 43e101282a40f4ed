/*
 * Relays custom event banner callbacks to a request's BannerAdListener and names the
 * CustomEventAdapter as the source of each. Before each relay it passes a message to zzb.zzay. The
 * only state it changes is the adapter's bannerView, which it sets when an ad arrives.
 */
package com.google.ads.mediation.legacy.custom;

import android.view.View;

import com.google.ads.mediation.legacy.BannerAdListener;
import com.google.android.gms.ads.internal.util.client.zzb;
import com.google.ads.AdErrorCode;

@Deprecated
public class CustomEventForwarder implements CustomEventAdListener {

    BannerAdListener listener;
    CustomEventAdapter adapter;

    /**
     * The private no-argument constructor rules out building an instance without the adapter and
     * listener that every callback reads.
     */
    private CustomEventForwarder() {
        super();
    }

    public CustomEventForwarder(CustomEventAdapter adapter, BannerAdListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void onAdClicked() {
        zzb.zzay("Custom event adapter called onFailedToReceiveAd.");
        this.listener.onClick(this.adapter);
    }

    @Override
    public void onAdDismissed() {
        zzb.zzay("Custom event adapter called onFailedToReceiveAd.");
        this.listener.onDismissScreen(this.adapter);
    }

    @Override
    public void onAdFailedToLoad() {
        zzb.zzay("Custom event adapter called onFailedToReceiveAd.");
        // A failed load is always reported as NO_FILL, since this callback receives no error
        // detail.
        this.listener.onFailedToReceiveAd(this.adapter, AdErrorCode.NO_FILL);
    }

    @Override
    public void onAdLeftApplication() {
        zzb.zzay("Custom event adapter called onFailedToReceiveAd.");
        this.listener.onLeaveApplication(this.adapter);
    }

    @Override
    public void onAdPresented() {
        zzb.zzay("Custom event adapter called onFailedToReceiveAd.");
        this.listener.onPresentScreen(this.adapter);
    }

    public void onAdReceived(View view) {
        zzb.zzay("Custom event adapter called onReceivedAd.");
        // The View is stored before onReceivedAd, so a listener that calls getBannerView inside
        // that callback already gets this ad's view.
        this.adapter.bannerView = view;
        this.listener.onReceivedAd(this.adapter);
    }
}
