/*
 * Builds the authentication headers for one upload and computes the password digest that goes in
 * them. build fills a new map on each call. The nonce and the creation time it puts in the headers
 * are also the inputs that digest hashes, so a receiver can recompute the digest from the headers
 * and its own copy of the password.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The authentication headers of an upload, after the username-token scheme: the user, a random
 * nonce, the creation time and a digest that proves the password without sending it,
 * Base64(SHA-1(nonce + created + password)).
 */
public final class AuthenticatedUploadRequest {

    private final Logger2 logger;

    private final String nif;

    private final String password;

    private final UploadEnvironment environment;

    public AuthenticatedUploadRequest(Logger2 logger, String nif, String password, UploadEnvironment environment) {
        this.logger = logger;
        this.nif = nif;
        this.password = password;
        this.environment = environment;
    }

    public Map build() {
        // A fresh 16-byte random nonce on every call, so two builds never share a nonce or a
        // digest.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        // Milliseconds and a literal Z, with the zone forced to UTC on the next line so the text
        // matches the Z whatever the server's default zone is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        Map headers = new HashMap();
        headers.put(Constants.USERNAME_KEY, nif);
        headers.put(Constants.NONCE_KEY, Base64.getEncoder().encodeToString(nonce));
        headers.put(Constants.CREATED_KEY, created);
        // The raw nonce bytes are hashed, not their Base64 text that goes in the header.
        headers.put(Constants.DIGEST_KEY, digest(nonce, created, password));
        logger.warn("Authentication headers built for " + nif + " (" + environment + ")");
        return headers;
    }

    public static String digest(byte[] nonce, String created, String password) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The order is part of the scheme: nonce bytes, then the created text, then the
            // password as UTF-8; changing it changes every digest.
            sha1.update(nonce);
            sha1.update(StringUtils.toBytes(created));
            sha1.update(password.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is an algorithm every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
