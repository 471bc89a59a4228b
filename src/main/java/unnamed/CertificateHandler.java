/*
 * Keeps one process-wide key store holder and turns certificate text into Certificate objects.
 * initJksInstance must run once before getInstance, which otherwise throws IllegalStateException;
 * a second initialization also throws unless the private resetInstance clears the field first.
 * Certificate loading is static and does not use the instance. All static methods are synchronized
 * on the class, so initialization and loading never run at the same time.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class CertificateHandler extends KeyStoreHolder
{
  private static CertificateHandler instance = null;
  private static final String X509_TYPE = "X.509";

  /**
   * The constructor for the CertificateHandler class.
   *
   * @param keyStoreType The type of key store to load, e.g. "JKS"
   * @param integrityCheckProvider The provider of the key store, e.g. "SUN"
   * @param keyStore The stream holding the key store
   * @param storePassword The password to the key store
   * @throws ValidationException
   */
  private CertificateHandler(String keyStoreType,
      String integrityCheckProvider, InputStream keyStore,
      String storePassword) throws ValidationException
  {
    super(keyStoreType, integrityCheckProvider, keyStore, storePassword);
  }

  public static synchronized CertificateHandler getInstance()
  {
    if (instance == null)
    {
      throw new IllegalStateException(
          "CertificateHandler instance has not been properly initialized. You must call initInstance() method before calling the getInstance() method.");
    }
    return instance;
  }

  /**
   * If the super constructor throws ValidationException, the assignment never happens and the
   * field stays null, so a later attempt can still initialize.
   */
  private static synchronized void initInstance(String keyStoreType,
      String integrityCheckProvider, InputStream keyStore,
      String storePassword) throws ValidationException
  {
    if (instance != null)
    {
      throw new IllegalStateException(
          "CertificateHandler instance has already been initialized. Reset instance if you whant to initialize again.");
    }
    instance = new CertificateHandler(keyStoreType, integrityCheckProvider,
        keyStore, storePassword);
  }

  /**
   * Fixes the store type to JKS and the provider to SUN.
   */
  public static synchronized void initJksInstance(InputStream keyStore,
      String storePassword) throws ValidationException
  {
    initInstance("JKS", "SUN", keyStore, storePassword);
  }

  private static synchronized void resetInstance()
  {
    instance = null;
  }

  public static synchronized Certificate loadX509Certificate(
      String x509cer) throws CertificateException,
      NoSuchProviderException, IOException
  {
    return loadCertificate(X509_TYPE, x509cer);
  }

  private static synchronized Certificate loadCertificate(String type,
      String certificate) throws CertificateException,
      NoSuchProviderException, IOException
  {
    return loadCertificate(type, null, certificate);
  }

  /**
   * Returns null when StringUtils.isEmpty accepts the text; otherwise encodes it as ASCII bytes
   * and lets the factory read one certificate from them. A null provider asks CertificateFactory
   * for the default implementation of the type, while a named provider throws
   * NoSuchProviderException if it is not installed.
   */
  private static synchronized Certificate loadCertificate(String type,
      String provider, String certificate) throws CertificateException,
      NoSuchProviderException, IOException
  {
    if (StringUtils.isEmpty(certificate))
    {
      return null;
    }
    CertificateFactory factory = null;
    if (provider == null)
    {
      factory = CertificateFactory.getInstance(type);
    }
    else
    {
      factory = CertificateFactory.getInstance(type, provider);
    }
    ByteArrayInputStream in = new ByteArrayInputStream(certificate
        .getBytes("ASCII"));
    in.reset();
    return factory.generateCertificate(in);
  }
}
