/*
 * Robolectric tests that launch the game through Start.launch and drive two AskaActivity bridges:
 * X.509 certificate checks and byte-array saved data kept under named sections. Each test gets a
 * freshly launched activity in launch, which destroy then tears down through its controller. The
 * certificate tests go through evaluate, which calls InitX509, AddDERX509 and EvaluateX509 in that
 * order. The saved-data tests write, read, remove and clear keys and check that raw byte values
 * and section boundaries survive.
 */
package jb.Aska;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.valvirio.android_googleplay.StarOceanj.Start;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CertificateAndSavedDataTest {
	/** A self-signed certificate (CN=untrusted.test) that no platform trusts. */
	private static final byte[] SELF_SIGNED = Base64.decode("MIIBiTCCAS+gAwIBAgIUKOYZW1EOUlS4iWpoOJ21PSqt/OMwCgYIKoZIzj0EAwIw"
			+ "GTEXMBUGA1UEAwwOdW50cnVzdGVkLnRlc3QwIBcNMjYxMjE2MjM0MTAxWhgPMjEyNjExMjIyMzQxMDFaMBkxFzAVBgNVBAMMDnVu"
			+ "dHJ1c3RlZC50ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAElzEGEpBnETv0lj3Zw66xKre0/j+Lutm8c4/qZ0GLr0SzZ/wH"
			+ "AX0NJeE4VZi0k3d6fPbeooqih9VisNlUwdWolqNTMFEwHQYDVR0OBBYEFOc1YKrJzaymw2zkeLri2eNrfhghMB8GA1UdIwQYMBaA"
			+ "FOc1YKrJzaymw2zkeLri2eNrfhghMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhAKQhslWwSDyLGiiEhuFdaK/8"
			+ "ENnjBRCxKmrSnwUUYXniAiAiWRoHhGxKPB6zrxaacLET5Iu4/l1uRXxjJ8vCr0EaBA==", Base64.DEFAULT);

	private ActivityController<? extends Activity> controller;
	private AskaActivity activity;

	@Before
	public void launch() throws Exception {
		// The cast means the launched activity must be an AskaActivity; otherwise setup fails with
		// a ClassCastException before any test runs.
		controller = Start.launch(RuntimeEnvironment.getApplication());
		activity = (AskaActivity) controller.get();
	}

	@After
	public void destroy() {
		// Walks the activity down the lifecycle in Android's order, so the next test starts from a
		// new activity made in launch.
		controller.pause().stop().destroy();
	}

	/**
	 * InitX509(0) resets the chain before each add, so each call judges one certificate alone.
	 * length says how many leading bytes of der count, which lets a caller pass a buffer longer
	 * than the certificate.
	 */
	private boolean evaluate(byte[] der, int length) {
		activity.InitX509(0);
		activity.AddDERX509(der, length);
		return activity.EvaluateX509();
	}

	@Test
	public void chainIsTrustedOnlyWhenThePlatformTrustsIt() throws Exception {
		// With a null KeyStore, the default factory uses the platform's own trust store. Its first
		// accepted issuer is a root the bridge should accept. This needs at least one issuer, or
		// index 0 throws.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509Certificate root = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()[0];

		assertFalse(evaluate(SELF_SIGNED, SELF_SIGNED.length));
		// InitX509 drops the untrusted certificate before the trusted one is added.
		byte[] padded = java.util.Arrays.copyOf(root.getEncoded(), root.getEncoded().length + 7);
		assertTrue(evaluate(padded, root.getEncoded().length));
	}

	@Test
	public void bytesThatAreNoCertificateAreNotTrusted() {
		// Bytes that are no certificate must give false rather than an exception escaping
		// EvaluateX509.
		assertFalse(evaluate(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x01 }, 5));
		// The first 40 bytes of a valid certificate are a cut-off encoding, and they must be
		// rejected too.
		assertFalse(evaluate(SELF_SIGNED, 40));
	}

	@Test
	public void savedBytesComeBackExactly() {
		// Both arrays hold 0x00, 0xFF and 0x80 at their ends, values a text encoding could alter
		// or cut short, and the round trip must return them byte for byte.
		byte[] first = { 0, (byte) 0xFF, 0x41, 0 };
		byte[] second = { (byte) 0xFF, 0, (byte) 0x80 };
		// The arguments are section, key and bytes, and true reports that the write was stored.
		assertTrue(activity.SetSharedPreferences("save", "first", first));
		assertTrue(activity.SetSharedPreferences("save", "second", second));

		assertArrayEquals(first, activity.GetSharedPreferences("save", "first"));
		assertArrayEquals(second, activity.GetSharedPreferences("save", "second"));
	}

	@Test
	public void removeAndClearTouchOnlyWhatTheyName() {
		activity.SetSharedPreferences("save", "first", new byte[] { 1 });
		activity.SetSharedPreferences("save", "second", new byte[] { 2 });
		// A key in a second section, which must outlive the clearing of "save".
		activity.SetSharedPreferences("other", "kept", new byte[] { 3 });

		assertTrue(activity.RemoveSharedPreferences("save", "first"));
		// A removed key reads back as null, not as an empty array.
		assertNull(activity.GetSharedPreferences("save", "first"));
		assertArrayEquals(new byte[] { 2 }, activity.GetSharedPreferences("save", "second"));

		// Clear empties only the named section: "other" keeps its key, and a key never written
		// there still reads as null.
		assertTrue(activity.ClearSharedPreferences("save"));
		assertNull(activity.GetSharedPreferences("save", "second"));
		assertArrayEquals(new byte[] { 3 }, activity.GetSharedPreferences("other", "kept"));
		assertNull(activity.GetSharedPreferences("other", "never"));
	}
}
