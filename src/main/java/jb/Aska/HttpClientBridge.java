package jb.Aska;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One HTTP request at a time for the engine: RequestHttp sends it and keeps the response, which is
 * then read with GetStatusCode, GetHeader and ReadResponse until Close.
 */
class HttpClientBridge {
	private String userAgent;
	private HttpHost proxy;

	private DefaultHttpClient client;
	private HttpResponse response;
	private InputStream body;

	public void SetUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	public void SetProxy(String url, int port)
	{
		this.proxy = (url == null || url.isEmpty()) ? null : new HttpHost(url, port);
	}

	/**
	 * port is the scheme's default, used where url names none. withSSL sends https, with the chain
	 * checked against the platform's trust store and the host against the certificate; else plain
	 * http. Returns 0 when a response arrived, -1 on failure.
	 */
	public int RequestHttp(String method, int port, String url, boolean withSSL)
	{
		Close();
		try {
			SchemeRegistry registry = new SchemeRegistry();
			// Plain http also carries the way to a proxy.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			if (withSSL) {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { new PlatformTrustManager() }, null);
				registry.register(new Scheme("https", new SSLSocketFactoryAdapter(context.getSocketFactory()), 443));
			}

			HttpParams params = new BasicHttpParams();
			if (userAgent != null) {
				HttpProtocolParams.setUserAgent(params, userAgent);
			}
			if (proxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			client = new DefaultHttpClient(new BasicClientConnectionManager(registry) {
				@Override
				protected ClientConnectionOperator createConnectionOperator(SchemeRegistry schemes) {
					// Each address keeps the host name it was resolved from: the socket factories are
					// handed that name, and an address literal is not looked up in reverse.
					return new DefaultClientConnectionOperator(schemes, host -> {
						InetAddress[] addresses = InetAddress.getAllByName(host);
						for (int i = 0; i < addresses.length; i++) {
							addresses[i] = InetAddress.getByAddress(host, addresses[i].getAddress());
						}
						return addresses;
					});
				}
			}, params);

			HttpHost target = URIUtils.extractHost(new URI(url));
			// The route would fill a missing port with 80 or 443, so port is applied here.
			if (target.getPort() < 0) {
				target = new HttpHost(target.getHostName(), port, target.getSchemeName());
			}
			response = client.execute(target, new BasicHttpRequest(method, url));
			HttpEntity entity = response.getEntity();
			body = (entity == null) ? null : entity.getContent();
			return 0;
		} catch (Exception e) {
			Global.Printf("Exception: RequestHttp " + e);
			Close();
			return -1;
		}
	}

	public int GetStatusCode()
	{
		return (response == null) ? 0 : response.getStatusLine().getStatusCode();
	}

	public String GetHeader()
	{
		if (response == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Header header : response.getAllHeaders()) {
			text.append(header.getName()).append(": ").append(header.getValue()).append("\n");
		}
		return text.toString();
	}

	/**
	 * Reads the next bytes of the body into data; returns how many, or -1 at the end.
	 */
	public int ReadResponse(byte[] data)
	{
		if (body == null) {
			return -1;
		}
		try {
			return body.read(data);
		} catch (IOException e) {
			Global.Printf("Exception: ReadResponse " + e);
			return -1;
		}
	}

	public void Close()
	{
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		client = null;
		response = null;
		body = null;
	}

	// Checks certificate chains against the platform's default trust store.
	static class PlatformTrustManager
		implements X509TrustManager
	{
		/**
		 * Resolved on first use and cached. The synchronized getter keeps concurrent checks from
		 * initialising it twice.
		 */
		private X509TrustManager platformManager;

		private synchronized X509TrustManager getPlatformManager() throws CertificateException
		{
			if (this.platformManager == null) {
				try {
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// A null KeyStore makes the factory use the platform's default trust anchors.
					tmf.init((KeyStore) null);
					// The first X509TrustManager is taken. If there is none, an exception is thrown, so every
					// check rejects instead of passing.
					for (TrustManager tm : tmf.getTrustManagers()) {
						if (tm instanceof X509TrustManager) {
							this.platformManager = (X509TrustManager) tm;
							break;
						}
					}
				} catch (GeneralSecurityException e) {
					// Wrapped because the trust-check methods may only throw CertificateException.
					throw new CertificateException(e);
				}
				if (this.platformManager == null) {
					throw new CertificateException("No X509TrustManager available");
				}
			}
			return this.platformManager;
		}

		public void checkClientTrusted(X509Certificate[] cert, String auth) throws CertificateException
		{
			getPlatformManager().checkClientTrusted(cert, auth);
		}

		public void checkServerTrusted(X509Certificate[] chain, String auth) throws CertificateException
		{
			getPlatformManager().checkServerTrusted(chain, auth);
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			// getAcceptedIssuers cannot throw a checked exception, so a setup failure yields an empty
			// array.
			try {
				return getPlatformManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				return new X509Certificate[0];
			}
		}
	}

	/**
	 * Adapts a javax SSLSocketFactory to Apache HttpClient's LayeredSocketFactory. Every socket it
	 * produces or receives is reported secure.
	 */
	static class SSLSocketFactoryAdapter
		implements LayeredSocketFactory
	{
		private SSLSocketFactory factory;

		SSLSocketFactoryAdapter(SSLSocketFactory sslSocketFactory)
		{
			this.factory = sslSocketFactory;
		}

		public Socket connectSocket(Socket s, String host, int port, InetAddress localAddr, int localPort, HttpParams params)
			throws IOException
		{
			SSLSocket sslSock;

			if (s != null) {
				// A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
				sslSock = (SSLSocket)s;
			} else {
				sslSock = (SSLSocket)createSocket();
			}
			// Binds only when a local address or positive port is given. A null address with a port binds
			// the wildcard address.
			if ((localAddr != null) || (localPort > 0)) {
				sslSock.bind(new InetSocketAddress(localAddr, localPort));
			}
			// Both timeouts come from params, where 0 means wait indefinitely. The connect timeout covers
			// only connect; soTimeout governs reads afterwards.
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);    
			try {
				sslSock.connect(new InetSocketAddress(host, port), connTimeout);
				sslSock.setSoTimeout(soTimeout);
				verifyHost(sslSock, host);
			} catch (IOException e) {
				// A socket that failed to connect or to match host is closed, not left open.
				sslSock.close();
				throw e;
			}

			return sslSock;
		}

		/**
		 * The handshake checks the chain; the peer's certificate must also name host, or a certificate
		 * trusted for one host would pass for every other.
		 */
		private static void verifyHost(SSLSocket sslSock, String host)
			throws IOException
		{
			sslSock.startHandshake();
			if (!new DefaultHostnameVerifier().verify(host, sslSock.getSession())) {
				sslSock.close();
				throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
			}
		}

		public Socket createSocket()
			throws IOException
		{
			return this.factory.createSocket();
		}

		/**
		 * Layers TLS over an existing socket, such as a tunnel through a proxy, and checks the host as
		 * connectSocket does; autoClose decides whether closing the SSL socket also closes s.
		 */
		public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException
		{
			SSLSocket sslSock = (SSLSocket)this.factory.createSocket(s, host, port, autoClose);
			verifyHost(sslSock, host);
			return sslSock;
		}

		public boolean isSecure(Socket s)
		{
			return true;
		}
	}
}
