/*
 * Resolver that maps each string through StringUtils.normalize. The shared INSTANCE is what
 * writeToFile hands to FileUtils.transformFile to process a file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * <p>Normalizador de textos de arquivos.</p>
 */
public final class TextNormalizer implements StringResolver {

  public static final StringResolver INSTANCE = new TextNormalizer();

  @Override
  public final String resolve(final String name) {
    return StringUtils.normalize(name);
  }

  private static void writeToFile(final File singleFile) throws IOException {
    FileUtils.transformFile(singleFile, INSTANCE);
  }

  private static String normalizeText(final String rawText) {
    return StringUtils.normalizeText(rawText, false);
  }
}
