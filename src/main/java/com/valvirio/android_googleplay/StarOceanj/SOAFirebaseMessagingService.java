/*
 * Receives Firebase Cloud Messaging pushes and turns any message that has a notification part into
 * a system notification. onMessageReceived passes the notification body to sendNotification, which
 * builds a notification whose tap opens SOAActivity. onNewToken stores each new registration token
 * in SOAActivity.token.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class SOAFirebaseMessagingService extends FirebaseMessagingService{
    private static final String TAG = "SOAFirebaseMessageService";

    static {
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
    }

    private static void sendNotification(Context context, String messageBody){

        Intent intent = new Intent(context, SOAActivity.class);

        // Below the version held in constant B, the intent also carries the launcher action and
        // category.
        if(Build.VERSION.SDK_INT < MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.B){
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // CLEAR_TOP together with SINGLE_TOP reuses a SOAActivity already in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The same id serves for both the pending intent and the notification, so each new message
        // replaces the one shown before. FLAG_UPDATE_CURRENT updates the existing pending intent
        // rather than making another.
        int requestID = 1;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(messageBody);

        builder.setTicker(messageBody);

        long whenMillis = System.currentTimeMillis();

        builder.setWhen(whenMillis);

        builder.setContentIntent(pendingIntent);

        // From version B on, the notification gets the launcher icon as its large icon and a
        // separate small icon.
        if(Build.VERSION.SDK_INT >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.B){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            builder.setLargeIcon(bitmap);
            builder.setSmallIcon(R.drawable.noti);
        }else{
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This assignment replaces every flag the builder set with the value of constant C.
        notification.flags = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.C;

        notificationManager.notify(requestID, notification);

        Logger.i(TAG, "Notification:"+messageBody);
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.d(TAG, "From:"+message.getFrom());
        // The message body becomes the notification text and the ticker. A message with a data
        // payload alone has no notification part and shows nothing.
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            sendNotification(this, notification.getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.d("SOAFirebaseMessagingService", "Refreshed token: " + token);
        // The token is kept in a static field that is shared with SOAActivity.
        SOAActivity.token = token;
    }
}
