package jb.Aska;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificate chains against the platform's default trust store.
class HttpClientBridge$1
  implements X509TrustManager
{
  /**
   * Resolved on first use and cached. The synchronized getter keeps concurrent checks from
   * initialising it twice.
   */
  private X509TrustManager platformManager;
  
  /**
   * The outer bridge argument is not stored.
   */
  HttpClientBridge$1(HttpClientBridge httpClientBridge) {}
  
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
