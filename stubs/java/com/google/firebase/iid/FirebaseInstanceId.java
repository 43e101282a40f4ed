/*
 * Stand-in for Firebase's instance ID: getInstance() gives the one instance, getToken() this
 * install's push token, made once. No push server is reached.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static FirebaseInstanceId instance;

	private String token;

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null) {
			instance = new FirebaseInstanceId();
		}
		return instance;
	}

	public synchronized String getToken() {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		return token;
	}
}
