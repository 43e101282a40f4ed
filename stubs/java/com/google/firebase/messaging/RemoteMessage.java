/*
 * Stand-in for Firebase's push message: its sender and, where it has one, its notification's body.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
	private final String from;
	private final Notification notification;

	public RemoteMessage(String from, String body) {
		this.from = from;
		this.notification = new Notification(body);
	}

	/** A message that carries a data payload alone: it has no notification part. */
	public RemoteMessage(String from) {
		this.from = from;
		this.notification = null;
	}

	public String getFrom() {
		return from;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
