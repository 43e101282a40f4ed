package android.support.v4.media.session;

import android.app.Notification;
import android.os.Build;
import android.view.WindowManager;

/**
 * The app's constant holder: a() sets the values that the movie player and the push service read.
 */
public final class MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0 {
	/** The window flag that keeps the screen on while a movie plays. */
	public static int V;
	/** From this SDK level the notification takes the noti small icon and a large icon. */
	public static int B;
	/** The notification's flags. */
	public static int C;

	public static void a() {
		V = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		B = Build.VERSION_CODES.LOLLIPOP;
		C = Notification.FLAG_AUTO_CANCEL;
	}
}
