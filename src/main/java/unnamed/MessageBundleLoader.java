package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of a result's bundle (a .properties resource named after its action), read from a
 * template as $msg.key.
 */
public final class MessageBundleLoader {

    public ResourceBundle bundle;

    public MessageBundleLoader(ClassLoader loader, String bundleName, Locale locale) throws MissingResourceException {
        // This throws MissingResourceException when loader finds no bundle of that name. locale
        // picks the closest variant, falling back to the base file.
        bundle = ResourceBundle.getBundle(bundleName, locale, loader);
    }

    public String get(String key) {
        // A missing key throws MissingResourceException rather than returning null.
        return bundle.getString(key);
    }
}
