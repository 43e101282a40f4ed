package jb.Aska;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Adapts a javax SSLSocketFactory to Apache HttpClient's LayeredSocketFactory. Every socket it
 * produces or receives is reported secure.
 */
class HttpClientBridge$2
  implements LayeredSocketFactory
{
  private SSLSocketFactory factory;
  
  HttpClientBridge$2(HttpClientBridge bridge, SSLSocketFactory sslSocketFactory)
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
