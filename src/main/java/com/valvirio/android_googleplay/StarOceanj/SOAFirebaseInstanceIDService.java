/*
 * Handles Firebase instance ID token refreshes by logging each new token and storing it in a
 * static SOAActivity field.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.support.v4.media.session.SdkInitializer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SOAFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    static
    {
        // Runs once at class load, before any token callback.
        SdkInitializer.init();
    }

    /**
     * token情報が更新されたときに呼ばれます.
     */
    @Override
    public void onTokenRefresh()
    {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.d("SOAFirebaseInstanceIDService", "Refreshed token: " + token);
        // Each refresh overwrites this shared static value.
        SOAActivity.token = token;
    }
}
