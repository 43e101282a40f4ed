package jb.Aska;

/**
 * Printf has an empty body, so every message passed to it is discarded.
 */
final class Global {
	private static boolean initialized = false;
	public static void Printf(String message) {
	}
}
