/*
 * Base contract shared by custom event listeners; it requires only release.
 */
package com.google.ads.mediation.legacy.custom;

@Deprecated
public interface CustomEventBase {
    void release();
}
