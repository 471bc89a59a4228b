package unnamed;

import java.io.IOException;

/**
 * A resource or configuration that cannot be found or read.
 */
public class ConfigException2 extends IOException {

    /**
     * An IOException, so it passes through methods that already declare IOException.
     */
    public ConfigException2(String message) {
        super(message);
    }
}
