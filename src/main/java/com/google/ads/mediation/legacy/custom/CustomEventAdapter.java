/*
 * Serves both legacy banner and interstitial adapter contracts by loading, through reflection, a
 * custom event class named in the server parameters. A request casts its generic arguments to
 * CustomEventServerParameters and CustomEventExtras and instantiates the named class. If that
 * fails, it reports INTERNAL_ERROR at once; otherwise it builds a listener object tied to the
 * caller's listener. bannerView is shared state: CustomEventForwarder writes it when an ad
 * arrives, and getBannerView reads it.
 */
package com.google.ads.mediation.legacy.custom;

import android.ads.request.AdRequestInfo;
import android.app.Activity;
import android.support.v4.media.event.CustomEvent;
import android.view.View;

import com.google.ads.AdErrorCode;
import com.google.ads.AdRequestOptions;
import com.google.ads.mediation.legacy.BannerAdListener;
import com.google.ads.mediation.legacy.BannerMediationAdapter;
import com.google.ads.mediation.legacy.InterstitialAdListener;
import com.google.ads.mediation.legacy.InterstitialMediationAdapter;
import com.google.ads.mediation.legacy.MediationAdRequest;
import com.google.ads.mediation.legacy.MediationExtras;
import com.google.android.gms.ads.internal.util.client.zzb;
import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public final class CustomEventAdapter implements BannerMediationAdapter, InterstitialMediationAdapter {

    /**
     * Package-private so that CustomEventForwarder.onAdReceived can store the received View
     * directly; it stays null until a banner ad has been received.
     */
    View bannerView;
    /**
     * Each holds the event created by the latest request of its format; every request replaces it,
     * and a failed instantiation leaves it null.
     */
    private CustomEvent bannerEvent;
    private CustomEvent interstitialEvent;

    private InterstitialEventListener createInterstitialListener(InterstitialAdListener listener) {
        InterstitialEventListener eventListener = new InterstitialEventListener(this, this, listener);
        return eventListener;
    }

    // Returns null when the class cannot be loaded or instantiated.
    private static Object instantiateEvent(String className) {
        Object instance = null;
        try {
            // Class.forName needs a fully qualified name, and newInstance needs an accessible
            // no-argument constructor. Because Throwable is caught, a missing class, a missing
            // constructor or an error inside the constructor all end as null.
            instance = Class.forName(className).newInstance();
        }
        catch(Throwable e) {
            zzb.zzaC("Could not instantiate custom event adapter: " + className + ". " + e.getMessage());
        }

        return instance;
    }

    private void setBannerView(View view) {
        this.bannerView = view;
    }

    private void requestBannerAdInternal(BannerAdListener listener, Activity activity, CustomEventServerParameters serverParameters, AdRequestOptions adRequestOptions, AdRequestInfo requestInfo, CustomEventExtras extras) {
        this.bannerEvent = (CustomEvent) CustomEventAdapter.instantiateEvent(serverParameters.className);
        if(this.bannerEvent == null) {
            listener.onFailedToReceiveAd(this, AdErrorCode.INTERNAL_ERROR);
        }
        else {
            if(extras != null) {
                extras.getExtra(null);
            }

            new CustomEventForwarder(this, listener);
        }
    }

    private void requestInterstitialAdInternal(InterstitialAdListener listener, Activity activity, CustomEventServerParameters serverParameters, AdRequestInfo requestInfo, CustomEventExtras extras) {
        this.interstitialEvent = (CustomEvent) CustomEventAdapter.instantiateEvent(serverParameters.className);
        if(this.interstitialEvent == null) {
            listener.onFailedToReceiveAd(this, AdErrorCode.INTERNAL_ERROR);
        }
        else {
            if(extras != null) {
                extras.getExtra(null);
            }

            new InterstitialEventListener(this, this, listener);
        }
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void requestBannerAd(BannerAdListener listener, Activity activity, MediationAdRequest mediationAdRequest, AdRequestOptions adRequestOptions, AdRequestInfo requestInfo, MediationExtras mediationExtras) {
        // These casts assume the types that getServerParametersType and
        // getAdditionalParametersType report; any other type throws ClassCastException before the
        // listener hears anything. Null extras pass the cast and are skipped below.
        CustomEventServerParameters serverParameters = (CustomEventServerParameters) mediationAdRequest;
        CustomEventExtras extras = (CustomEventExtras) mediationExtras;
        this.bannerEvent = (CustomEvent) CustomEventAdapter.instantiateEvent(serverParameters.className);
        // A null event means instantiation failed, so the listener receives INTERNAL_ERROR
        // synchronously and no forwarder is created.
        if(this.bannerEvent == null) {
            listener.onFailedToReceiveAd(this, AdErrorCode.INTERNAL_ERROR);
        }
        else {
            if(extras != null) {
                extras.getExtra(null);
            }

            // The forwarder keeps this adapter and the listener, so each of its callbacks reaches
            // the caller's listener with this adapter as the source.
            new CustomEventForwarder(this, listener);
        }
    }

    @Override
    public final void requestInterstitialAd(InterstitialAdListener listener, Activity activity, MediationAdRequest mediationAdRequest, AdRequestInfo requestInfo, MediationExtras mediationExtras) {
        CustomEventServerParameters serverParameters = (CustomEventServerParameters) mediationAdRequest;
        CustomEventExtras extras = (CustomEventExtras) mediationExtras;
        this.interstitialEvent = (CustomEvent) CustomEventAdapter.instantiateEvent(serverParameters.className);
        // This is the same failure path as the banner request, but it reports to the interstitial
        // listener.
        if(this.interstitialEvent == null) {
            listener.onFailedToReceiveAd(this, AdErrorCode.INTERNAL_ERROR);
        }
        else {
            if(extras != null) {
                extras.getExtra(null);
            }

            new InterstitialEventListener(this, this, listener);
        }
    }

    @Override
    public final Class getAdditionalParametersType() {
        // Tells the caller to build extras as CustomEventExtras, which both request methods cast
        // to.
        return CustomEventExtras.class;
    }

    @Override
    public final Class getServerParametersType() {
        // The request must be a CustomEventServerParameters, because its className field selects
        // the class to instantiate.
        return CustomEventServerParameters.class;
    }

    @Override
    public final View getBannerView() {
        // Returns the View stored most recently by onAdReceived, or null if no banner has been
        // received.
        return this.bannerView;
    }

    @Override
    public final void showInterstitial() {
    }
}
