package jb.Aska;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Checks a certificate chain that the engine hands over in DER, one certificate a call, leaf first,
 * against the platform's default trust store.
 */
class X509Bridge {
	private final ArrayList<DerData> chain = new ArrayList<DerData>();

	/**
	 * Begins a new chain. index numbers the chain in the engine; AddDER and Evaluate act on the
	 * chain last begun, so only that one is kept.
	 */
	public Boolean Init(int index)
	{
		chain.clear();
		return true;
	}

	/**
	 * Keeps the certificate; its first length bytes are parsed when the chain is evaluated.
	 */
	public Boolean AddDER(byte[] buf, int length)
	{
		DerData der = new DerData();
		der.data = buf;
		der.length = length;
		chain.add(der);
		return true;
	}

	/**
	 * true when the platform trusts the chain; false when it does not, or a certificate does not
	 * parse.
	 */
	public Boolean Evaluate()
	{
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate[] certificates = new X509Certificate[chain.size()];
			for (int i = 0; i < certificates.length; i++) {
				DerData der = chain.get(i);
				certificates[i] = (X509Certificate) factory.generateCertificate(
					new ByteArrayInputStream(der.data, 0, der.length));
			}
			new HttpClientBridge.PlatformTrustManager().checkServerTrusted(certificates, "UNKNOWN");
			return true;
		} catch (CertificateException | RuntimeException e) {
			Global.Printf("X509Bridge::Evaluate " + e);
			return false;
		}
	}

	/**
	 * Pairs a byte buffer with a separately kept length.
	 */
	private static class DerData {
		public byte[] data;
		public int length;
	}
}
