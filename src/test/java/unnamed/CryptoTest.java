/*
 * Tests the encryption, signing, key-store and hashing helpers against one RSA key pair and one
 * self-signed certificate, which makeKeystore creates once for the whole class. The pair, the
 * certificate and the JKS file live in static fields shared by every test, so makeKeystore has to
 * run first, and @BeforeClass makes sure it does. Helpers that load the store by path find it as a
 * classpath resource, while handlers that take a stream read the same file directly. Most tests
 * check a round trip, check that a changed input is refused or gives a different result, and check
 * the length or form of the output.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoTest {

    /** A folder inside the test classes, so that the keystore is also a classpath resource. */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder(new File(CryptoTest.class.getResource("/").getFile()));

    /**
     * The same 16-character text serves as the store password, as the key password of the "test"
     * entry and, in paramUtilDecryptsAPropertyWithTheStorePassword, as the AES key text.
     */
    static final String PASSWORD = "storepass-16char";
    static KeyPair pair;
    static X509Certificate cert;
    static File store;

    @BeforeClass
    public static void makeKeystore() throws Exception {
        // A 2048-bit RSA modulus makes every ciphertext 2048 / 8 = 256 bytes long, which the first
        // crypto test checks.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        pair = generator.generateKeyPair();

        // a self-signed certificate for the key pair
        V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        X500Name name = new X500Name("CN=unnamed test");
        tbsGen.setSerialNumber(new ASN1Integer(1));
        tbsGen.setIssuer(name);
        tbsGen.setSubject(name);
        // Validity starts a minute in the past and ends a day later, so the certificate is already
        // valid while the tests run.
        tbsGen.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        tbsGen.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
        tbsGen.setSignature(algorithm);
        tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate tbs = tbsGen.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs.getEncoded());
        // An X.509 certificate is the DER sequence of the TBS part, the signature algorithm and
        // the signature as a bit string; the same AlgorithmIdentifier appears both inside and
        // outside the TBS part.
        byte[] der = new DERSequence(new ASN1Encodable[] {tbs, algorithm, new DERBitString(signer.sign())}).getEncoded();
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));

        KeyStore keyStore = KeyStore.getInstance("JKS");
        // Loading from a null stream creates an empty store for setKeyEntry to fill.
        keyStore.load(null, PASSWORD.toCharArray());
        keyStore.setKeyEntry("test", pair.getPrivate(), PASSWORD.toCharArray(), new java.security.cert.Certificate[] {cert});
        store = tmp.newFile("store.jks");
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, PASSWORD.toCharArray());
        }
    }

    @Test
    public void rsaCipherAndCryptoUtilsEncryptWithTheStoresKeys() throws Exception {
        RsaCipher rsa = RsaCipher.getInstance();
        byte[] encrypted = rsa.encryptString("abc", pair.getPublic());
        assertEquals(256, encrypted.length);
        assertEquals("abc", rsa.decryptToString(encrypted, pair.getPrivate()));

        // The path is relative to the test classes root, where the temporary folder sits, so only
        // the folder name and the file name are given.
        Key publicKey = CryptoUtils.loadPublicKey(tmp.getRoot().getName() + "/store.jks", PASSWORD, "test");
        assertEquals(pair.getPublic(), publicKey);
        // RsaCipher can decrypt what CryptoUtils.encryptRsa produced, which shows that the two
        // agree on the RSA transformation.
        byte[] byUtils = CryptoUtils.encryptRsa((PublicKey) publicKey, "abc".getBytes("UTF-8"));
        assertEquals("abc", rsa.decryptToString(byUtils, pair.getPrivate()));

        byte[] aesKey = CryptoUtils.generateAesKey();
        // getInstance4 is declared to return RsaCipher, yet the instance it returns is an
        // AesCipher, used here through the RSA type.
        RsaCipher aes = AesCipher.getInstance4();
        assertTrue(aes instanceof AesCipher);
        SecretKeySpec spec = new SecretKeySpec(aesKey, "AES");
        // Text from CryptoUtils.encryptAes with raw key bytes must decrypt through AesCipher when
        // given the same bytes as an AES SecretKeySpec.
        assertEquals("abc", aes.decryptToString(CryptoUtils.encryptAes(aesKey, "abc"), spec));
        assertEquals("abc", aes.decryptToString(aes.encryptString("abc", spec), spec));

        // changed cipher text is refused as a LoaderException
        encrypted[10] ^= 1;
        try {
            rsa.decryptToString(encrypted, pair.getPrivate());
            fail();
        } catch (LoaderException expected) {
        }
    }

    @Test
    public void aesCryptoRoundTripsWithEveryGeneratedKey() throws Exception {
        // A fresh key is generated on each pass, so twenty passes cover twenty different keys
        // rather than one.
        for (int i = 0; i < 20; i++) {
            String key = AesCrypto.generateKey();
            String encrypted = AesCrypto.encrypt(key, "abc");
            // The encrypted text must be standard Base64, decoded identically by java.util.Base64
            // and by StringUtils.decodeBase64.
            assertArrayEquals(Base64.getDecoder().decode(encrypted), StringUtils.decodeBase64(encrypted));
            assertEquals("abc", AesCrypto.decrypt(key, encrypted));
        }
    }

    @Test
    public void handlersReadKeyAndCertificateFromTheStore() throws Exception {
        try (InputStream in = new FileInputStream(store)) {
            // The stream is closed right after init, so the handler must have read everything it
            // needs from the store during initJksInstance.
            KeyStoreHandler.initJksInstance(in, PASSWORD);
        }
        assertEquals(pair.getPrivate(), KeyStoreHandler.getInstance3().getPrivateKey("test", PASSWORD));
        try (InputStream in = new FileInputStream(store)) {
            CertificateHandler.initJksInstance(in, PASSWORD);
        }
        assertEquals(cert, CertificateHandler.getInstance().getCertificate("test"));
        // getMimeEncoder breaks the Base64 text into lines, so loadX509Certificate must accept a
        // PEM body spread over several lines.
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded())
            + "\n-----END CERTIFICATE-----\n";
        assertEquals(cert, CertificateHandler.loadX509Certificate(pem));

        try {
            // A wrong key password is reported as an IllegalArgumentException rather than as a
            // checked key-store exception.
            KeyStoreHandler.getInstance3().getPrivateKey("test", "wrong");
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("The key cannot be recovered"));
        }
        try {
            CertificateHandler.getInstance().getCertificate("other");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try (InputStream in = new FileInputStream(store)) {
            // The holder is built through an empty anonymous subclass, and a wrong store password
            // already fails in the constructor, as a ValidationException.
            new KeyStoreHolder("JKS", "SUN", in, "wrong") {};
            fail();
        } catch (ValidationException expected) {
        }
    }

    @Test
    public void paramUtilDecryptsAPropertyWithTheStorePassword() throws Exception {
        PropertyFile properties = new PropertyFile("db");
        // The stored value is AES text made with PASSWORD as the key; putConverted replaces it in
        // place with the decrypted "segredo".
        properties.put("db.password", AesCrypto.encrypt(PASSWORD, "segredo"));
        ParamUtil.putConverted(properties, "db.password", PASSWORD);
        assertEquals("segredo", properties.getString("db.password"));
    }

    @Test
    public void signatureUtilSignsAndVerifies() throws Exception {
        byte[] signature = SignatureUtil.signSha1("data", pair.getPrivate());
        assertTrue(SignatureUtil.verifySha1("data", signature, pair.getPublic()));
        // "date" differs from "data" by a single letter, which is enough for verification to fail;
        // the certificate check passes because cert holds the same public key.
        assertFalse(SignatureUtil.verifySha1("date", signature, pair.getPublic()));
        assertTrue(SignatureUtil.verifyCertificateSha1("data", signature, cert));
    }

    @Test
    public void tripleDesEncryptsDecryptsAndDigests() {
        TripleDesStringCipher cipher = new TripleDesStringCipher();
        String key = "uma chave secreta";
        String encrypted = cipher.encrypt(key, "segredo");
        // The cipher text must not equal the plain Base64 of the text, so encrypt does more than
        // encode.
        assertNotEquals(Base64Stream.encodeBasic("segredo"), encrypted);
        assertEquals("segredo", cipher.decrypt(key, encrypted));

        String digest = cipher.digest(key, "segredo");
        // The digest is always 12 characters long, the same for equal input and different when
        // only the case of one letter changes.
        assertEquals(12, digest.length());
        assertEquals(digest, cipher.digest(key, "segredo"));
        assertNotEquals(digest, cipher.digest(key, "segredO"));
        // the whole 16-character key counts
        assertNotEquals(cipher.digest("abcdefgh12345678", "x"), cipher.digest("abcdefgh87654321", "x"));
        try {
            // The five-character key "curta" is rejected with an IllegalArgumentException, while
            // the longer keys above are accepted.
            cipher.digest("curta", "segredo");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void passwordsAndIdsAreHashed() {
        String password = PasswordGenerator.randomUnambiguous(8);
        assertTrue(password.matches("[A-HJ-NP-Z1-9]{8}"));
        // encryptRepeatedDefault doubles the 8-character password to "abcd1234abcd1234" and uses
        // that both as the 16-character key and as the text of the digest.
        assertEquals(new TripleDesStringCipher().digest("abcd1234abcd1234", "abcd1234abcd1234"),
            PasswordGenerator.encryptRepeatedDefault("abcd1234"));
        assertEquals(12, PasswordGenerator.encryptRepeatedDefault(password).length());

        int id = IdGenerator.generateDefault();
        // Default ids lie between 0 and 999999; encode is deterministic and gives neighbouring ids
        // different codes.
        assertTrue(id >= 0 && id <= 999999);
        String encoded = IdGenerator.encode(id);
        assertEquals(encoded, IdGenerator.encode(id));
        assertNotEquals(encoded, IdGenerator.encode(id + 1));
    }
}
