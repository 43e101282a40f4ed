package jb.Aska;

/**
 * Pairs a byte buffer with a separately kept length.
 */
class X509Bridge$DerData {
    /**
     * The outer X509Bridge argument is not stored.
     */
    X509Bridge$DerData(X509Bridge x509Bridge) {}

    public byte[] data;
    public int length;
}
