package jb.Aska;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One HTTP request at a time for the engine: RequestHttp sends it and keeps the response, which is
 * then read with GetStatusCode, GetHeader and ReadResoponse until Close.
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
				context.init(null, new TrustManager[] { new HttpClientBridge$1(this) }, null);
				registry.register(new Scheme("https", new HttpClientBridge$2(this, context.getSocketFactory()), 443));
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
	public int ReadResoponse(byte[] data)
	{
		if (body == null) {
			return -1;
		}
		try {
			return body.read(data);
		} catch (IOException e) {
			Global.Printf("Exception: ReadResoponse " + e);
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
}
