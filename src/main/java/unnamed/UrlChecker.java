package unnamed;

/**
 * Validates URLs by checking their host part.
 */
public final class UrlChecker extends TextParameter {

    /**
     *
     * @param url-String containing the URL to be checked
     * @return true if url is valid
     * @return false otherwise
     */
    public static boolean isValidUrl(String url) {
        if (url == null) return false;
        try {
            // The URL is lowercased before the host is checked. Malformed input gives false rather
            // than an exception.
            java.net.URL tempUrl = new java.net.URL(url.trim().toLowerCase());
            return isValidHost(tempUrl.getHost());
        } catch (Exception eStr) {
            return false;
        }
    }

    /**
     * Validates only the host URL string.
     *
     * @param urlHost - String containing the host only
     * @return true if host is valid
     * @return false otherwise
     */
    private static boolean isValidHost(String urlHost) {
        if (urlHost == null) return false;

        // check for host having other form than allowed (e.g. ipv6)

        int dot = -1;
        // A dot is required, not in first position, and with at least two characters after the
        // last one: "a.com" passes, "a.c" and ".com" fail.
        if ((dot = urlHost.lastIndexOf(".")) == -1 || dot == 0 || dot > (urlHost.length() - 3))
            return false;

        char[] chrArray = urlHost.trim().toLowerCase().toCharArray();

        // Only a-z, digits, '.', '-' and '_' are allowed, so IPv6 brackets and ports are rejected.
        for (int i = 0; i < chrArray.length; i++) {
            if ((chrArray[i] < 'a' || chrArray[i] > 'z')
                    && (chrArray[i] < '0' || chrArray[i] > '9')
                    && chrArray[i] != '.'
                    && chrArray[i] != '-'
                    && chrArray[i] != '_')
                return false;
        }

        return true;
    }

    private UrlChecker(String value) {
        super(value);
    }

}
