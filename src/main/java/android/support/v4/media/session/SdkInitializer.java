package android.support.v4.media.session;

/**
 * Run once when SOAFirebaseInstanceIDService loads: sets the app's constants.
 */
public final class SdkInitializer {
	public static void init() {
		MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
	}
}
