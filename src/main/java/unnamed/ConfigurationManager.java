package unnamed;

import java.io.InputStream;

/**
 * Singleton holding configuration properties loaded from a resource stream.
 */

public final class ConfigurationManager extends MessageFormatter {

   /**
    * Stays null until load succeeds, so getInstance returns null before the first load.
    */
   private static ConfigurationManager instance;

   private ParameterFile properties = new ParameterFile();

   private ConfigurationManager(InputStream propertiesStream) {

      properties.loadStream(propertiesStream);
   }

   public static ConfigurationManager getInstance() {
      return instance;
   }

   public static synchronized void load(String resource) throws ConfigException2 {

      InputStream propertiesStream = ResourceLoader3.open(resource);
      // Each load replaces the shared instance; callers still holding the previous one keep its
      // old properties.
      instance = new ConfigurationManager(propertiesStream);
   }

   @Override
   public final void reload() {
      // no-op
   }

   @Override
   public final String getMessage(String param) {
      // falls back to the key itself when no property is set
      return properties.getStringOrDefault(param, param);
   }
}
