/*
 * Banner custom event callbacks for load and click, added to release.
 */
package com.google.ads.mediation.legacy.custom;

@Deprecated
public interface CustomEventBannerListener extends CustomEventBase {
    void onAdLoaded();

    void onAdClicked();
}
