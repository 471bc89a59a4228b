package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

public final class SignatureUtil {

  /**
   * Generates a digital signature for the given data, using the given
   * signature algorithm.
   * 
   * @return the signature, as a byte array
   */
  private static byte[] sign(String data, PrivateKey privateKey, String algorithm) throws WrappedException2 {
    // The three signing and verifying methods map failures the same way. A missing algorithm or a
    // failing signature step becomes an unchecked IllegalArgumentException. Only a rejected key
    // surfaces as the checked WrappedException2.
    Signature sig = null;
    try {
      sig = Signature.getInstance(algorithm);
      sig.initSign(privateKey);
      // getBytes() uses the platform default charset, so the signer and the verifier must run with
      // the same default encoding, or any non-ASCII data will give a mismatch.
      sig.update(data.getBytes());
      // The Signature instance is created fresh on each call and never shared, so concurrent
      // callers need no locking.
      byte[] signature = sig.sign();
      return signature;
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException("The algorithm is not available in the environment.\n" + WrappedException2.stackTraceToString(e));
    }
    catch (InvalidKeyException e) {
      throw new WrappedException2("The key is invalid.", e);
    }
    catch (SignatureException e) {
      throw new IllegalArgumentException("The signature object is not initialized properly.\n" + WrappedException2.stackTraceToString(e));
    }
  }

  /**
   * Generates a digital signature for the given data, using the
   * SHA1withRSA algorithm.
   * @param data
   * @param privateKey
   * @throws WrappedException2
   * @return the signature, as a byte array
   */
  public static byte[] signSha1(String data, PrivateKey privateKey) throws WrappedException2 {
    // Fixes the algorithm to SHA1withRSA, so the private key must be an RSA key, otherwise
    // initSign throws and the failure is reported as an invalid key.
    return sign(data, privateKey, "SHA1withRSA");
  }

  /**
   * Verifies a digital signature for the given data, using the given signature
   * algorithm.
   * 
   * @return a boolean indicating whether or not the signature matches the data
   */
  private static boolean verify(String data, byte[] signature, PublicKey publicKey, String algorithm) throws WrappedException2 {
    try {
      Signature sig = Signature.getInstance(algorithm);
      sig.initVerify(publicKey);
      // The bytes must match exactly what sign() hashed, including the default-charset encoding of
      // the same string.
      sig.update(data.getBytes());
      // A well-formed signature that does not match yields false rather than an exception. A
      // malformed signature encoding may instead raise SignatureException, which is reported as
      // IllegalArgumentException.
      boolean verifies = sig.verify(signature);
      return verifies;
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException("The algorithm is not available in the environment.\n" + WrappedException2.stackTraceToString(e));
    }
    catch (InvalidKeyException e) {
      throw new WrappedException2("The key is invalid.", e);
    }
    catch (SignatureException e) {
      throw new IllegalArgumentException("The signature object is not initialized properly.\n" + WrappedException2.stackTraceToString(e));
    }
  }

  /**
   * Verifies a digital signature for the given data, using the
   * SHA1withRSA algorithm.
   * @param data
   * @param signature
   * @param publicKey
   * @throws WrappedException2
   * @return true for success
   */
  public static boolean verifySha1(String data, byte[] signature, PublicKey publicKey) throws WrappedException2 {
    return verify(data, signature, publicKey, "SHA1withRSA");
  }

  /**
   * Verifies a digital signature for the given data and a public key extracted
   * from a X509 certificate, using the given signature algorithm.
   * @return a boolean indicating whether or not the signature matches the data
   */
  private static boolean verifyCertificate(String data, byte[] signature, X509Certificate certificate, String algorithm) throws WrappedException2 {
    try {
      Signature sig = Signature.getInstance(algorithm);
      // Initialising from the certificate lets the Signature class use the certificate's public
      // key. If the certificate's key usage excludes digital signatures, this can fail with
      // InvalidKeyException.
      sig.initVerify(certificate);
      sig.update(data.getBytes());
      boolean verifies = sig.verify(signature);
      return verifies;
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException("The algorithm is not available in the environment.\n" + WrappedException2.stackTraceToString(e));
    }
    catch (InvalidKeyException e) {
      throw new WrappedException2("The key is invalid.", e);
    }
    catch (SignatureException e) {
      throw new IllegalArgumentException("The signature object is not initialized properly.\n" + WrappedException2.stackTraceToString(e));
    }
  }

  /**
   * Verifies a digital signature for the given data and a public key extracted
   * from a X509 certificate, using the SHA1withRSA algorithm.
   * @param data
   * @param signature
   * @param certificate
   * @throws WrappedException2
   * @return true for success
   */
  public static boolean verifyCertificateSha1(String data, byte[] signature, X509Certificate certificate) throws WrappedException2 {
    return verifyCertificate(data, signature, certificate, "SHA1withRSA");
  }

  /** Private constructor. */
  private SignatureUtil() {
  }

}
