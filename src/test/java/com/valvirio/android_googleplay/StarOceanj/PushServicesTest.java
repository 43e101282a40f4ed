/*
 * Tests the two Firebase services as the manifest registers them. service resolves each class by
 * querying the package manager for its intent action, so the manifest's intent filters are
 * exercised too. A message with a body posts one notification: the app name as title, the body as
 * text and ticker, the noti small icon, a large icon, auto-cancel, and a tap intent for
 * SOAActivity. A data-only message posts nothing. Both token callbacks store their token in the
 * static SOAActivity.token.
 */
package com.valvirio.android_googleplay.StarOceanj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
	private final Application application = RuntimeEnvironment.getApplication();

	/** The service that the manifest registers for action, created by Robolectric. */
	private Service service(String action) throws ClassNotFoundException {
		Intent intent = new Intent(action).setPackage(application.getPackageName());
		// get(0) takes the first match; if the manifest registers no service for the action, this
		// throws and the test fails.
		String name = application.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
		return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
	}

	@Test
	public void messagePostsANotificationThatOpensTheGame() throws Exception {
		SOAFirebaseMessagingService messaging = (SOAFirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
		// The second argument is the body that the notification should show.
		messaging.onMessageReceived(new RemoteMessage("sender", "Your fleet has returned"));

		NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		// 1 is the notification id the service is expected to post under.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals(application.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your fleet has returned", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Your fleet has returned", notification.tickerText.toString());
		assertEquals(R.drawable.noti, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		// Comparing the flags with assertEquals requires auto-cancel to be the only flag set.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SOAActivity.class.getName(), tap.getComponent().getClassName());
		// CLEAR_TOP together with SINGLE_TOP brings back an existing SOAActivity and clears what
		// is above it, so no second copy is stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
	}

	@Test
	public void dataOnlyMessagePostsNothing() throws Exception {
		SOAFirebaseMessagingService messaging = (SOAFirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
		// With only a sender there is no body, so no notification should be posted.
		messaging.onMessageReceived(new RemoteMessage("sender"));
		NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void tokensReachSOAActivity() throws Exception {
		SOAFirebaseMessagingService messaging = (SOAFirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
		messaging.onNewToken("t1");
		assertEquals("t1", SOAActivity.token);

		((SOAFirebaseInstanceIDService) service("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
		// onTokenRefresh should copy the current FirebaseInstanceId token. The check that it
		// differs from "t1" shows the value was replaced and not left over from onNewToken.
		assertEquals(FirebaseInstanceId.getInstance().getToken(), SOAActivity.token);
		assertNotEquals("t1", SOAActivity.token);
	}
}
