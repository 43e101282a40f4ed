/*
 * Robolectric tests for AskaActivity's HTTP client calls, each against a JDK HttpServer or
 * HttpsServer bound to a free loopback port. serve installs one handler that records the request
 * URI and User-Agent in seen, then answers 200 with BODY and an X-Test header. A test calls
 * HttpRequest, which gives 0 on success and -1 on failure, reads the answer through GetStatusCode,
 * GetHttpHeader and ReadHttpResponse, and ends with CloseHttpRequest. The HTTPS test makes a
 * certificate with keytool and swaps the JVM's trust-store properties to check both chain trust
 * and the host name.
 */
package jb.Aska;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.sun.net.httpserver.*;
import com.valvirio.android_googleplay.StarOceanj.Start;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** AskaActivity's HTTP calls on the launched SOAActivity, against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientBridgeTest {
	private static final String BODY = "Hello from the test server, in chunks.";
	/**
	 * Gives each test a new directory, deleted afterwards, that holds the keystore files of the
	 * HTTPS test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<?> controller;
	private AskaActivity activity;
	private HttpServer server;
	/** What the server saw last: request URI and User-Agent. */
	private final String[] seen = new String[2];

	@Before
	public void launch() throws Exception {
		controller = Start.launch(RuntimeEnvironment.getApplication());
		activity = (AskaActivity) controller.get();
	}

	@After
	public void destroy() {
		// refusedConnectionFails never calls serve, so server can be null here. stop(0) closes at
		// once without waiting for open exchanges.
		if (server != null) server.stop(0);
		controller.pause().stop().destroy();
	}

	/** Starts server (HttpServer or HttpsServer) on 127.0.0.1; returns its port. */
	private int serve(HttpServer s) {
		server = s;
		// The context "/" matches every path, so "/job", "/secure" and the proxy's absolute URL
		// all reach this one handler.
		s.createContext("/", ex -> {
			seen[0] = ex.getRequestURI().toString();
			seen[1] = ex.getRequestHeaders().getFirst("User-Agent");
			byte[] body = BODY.getBytes(UTF_8);
			ex.getResponseHeaders().add("X-Test", "yes");
			// Giving the exact length sends a fixed Content-Length. The chunks in the test name
			// are the client's 4-byte reads, not chunked transfer.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		s.start();
		return s.getAddress().getPort();
	}

	private static InetSocketAddress local() {
		// Port 0 lets the system pick a free port on the loopback address, so tests never collide
		// on a fixed one. serve reads the real port back from the started server.
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}

	@Test
	public void getReadsStatusHeadersAndBodyInChunks() throws Exception {
		int port = serve(HttpServer.create(local(), 0));
		assertTrue(activity.SetHttpUserAgent("AskaTest/1.0"));
		// The url names no port, so the port argument (the scheme's default) is used.
		assertEquals(0, activity.HttpRequest("GET", port, "http://127.0.0.1/job?x=1", false));
		assertEquals(200, activity.GetStatusCode());
		// "X-test" rather than "X-Test", because the JDK server stores header names with the first
		// letter upper case and the rest lower case. Each header is expected as a "name: value\n"
		// line, and the message argument prints the whole header text when the check fails.
		assertTrue(activity.GetHttpHeader(), activity.GetHttpHeader().contains("X-test: yes\n"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4];
		// Reads at most 4 bytes per call until -1. BODY is 38 bytes, so that is nine full reads,
		// one of 2 bytes, then -1.
		for (int n; (n = activity.ReadHttpResponse(chunk)) != -1; ) out.write(chunk, 0, n);
		assertEquals(BODY, out.toString("UTF-8"));
		// The server saw only the path and query, so without a proxy the bridge sends the
		// origin-form target, unlike the proxy test.
		assertEquals("/job?x=1", seen[0]);
		assertEquals("AskaTest/1.0", seen[1]);
		activity.CloseHttpRequest();
		// After close, the status drops back to 0 and reads give -1.
		assertEquals(0, activity.GetStatusCode());
		assertEquals(-1, activity.ReadHttpResponse(chunk));
	}

	@Test
	public void proxyReceivesAbsoluteUrl() throws Exception {
		int proxyPort = serve(HttpServer.create(local(), 0));
		// The port comes before the host in this call.
		activity.SetHttpProxy(proxyPort, "127.0.0.1");
		// Names under .invalid never resolve, so a 200 proves the request went to the proxy, which
		// then saw the absolute URL.
		assertEquals(0, activity.HttpRequest("GET", 80, "http://target.invalid/via/proxy", false));
		assertEquals(200, activity.GetStatusCode());
		assertEquals("http://target.invalid/via/proxy", seen[0]);
		activity.CloseHttpRequest();
	}

	@Test
	public void refusedConnectionFails() throws Exception {
		int port;
		// The socket closes when the try ends, leaving a loopback port with nothing listening, so
		// the connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		assertEquals(-1, activity.HttpRequest("GET", 80, "http://127.0.0.1:" + port + "/", false));
		assertEquals(0, activity.GetStatusCode());
		// A failed request leaves the header null, not an empty string.
		assertNull(activity.GetHttpHeader());
	}

	@Test
	public void httpsNeedsPlatformTrust() throws Exception {
		File store = new File(tmp.getRoot(), "server.p12"), trust = new File(tmp.getRoot(), "trust.p12");
		char[] pass = "changeit".toCharArray();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "srv", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit")
				.redirectErrorStream(true).start();
		assertEquals(0, p.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) { ks.load(in, pass); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null trust managers: the server only presents its own key and asks the client for no
		// certificate.
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(local(), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		String url = "https://127.0.0.1:" + serve(https) + "/secure";

		// Self-signed and not in the platform's store: rejected.
		assertEquals(-1, activity.HttpRequest("GET", 443, url, true));
		assertEquals(0, activity.GetStatusCode());

		// A trust store holding only the server's certificate, written to a file that the
		// properties below point at.
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, null);
		ts.setCertificateEntry("srv", ks.getCertificate("srv"));
		try (OutputStream out = new FileOutputStream(trust)) { ts.store(out, pass); }
		// A fresh PlatformTrustManager per request re-reads the platform store, now this file.
		String[] keys = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" };
		// Restored in finally so later tests in the same JVM see the old settings. A null saved
		// value is cleared rather than set, because System.setProperty rejects null.
		String[] saved = { System.getProperty(keys[0]), System.getProperty(keys[1]) };
		try {
			System.setProperty(keys[0], trust.getPath());
			System.setProperty(keys[1], "changeit");
			assertEquals(0, activity.HttpRequest("GET", 443, url, true));
			assertEquals(200, activity.GetStatusCode());
			assertEquals("/secure", seen[0]);
			// The chain is trusted, but the certificate names 127.0.0.1 alone: another host name is refused.
			assertEquals(-1, activity.HttpRequest("GET", 443, url.replace("127.0.0.1", "localhost"), true));
		} finally {
			for (int i = 0; i < 2; i++) {
				if (saved[i] == null) System.clearProperty(keys[i]); else System.setProperty(keys[i], saved[i]);
			}
		}
		// Closes after the last, failed request, which leaves nothing to read.
		activity.CloseHttpRequest();
	}
}
