package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Panel that supports I18N.
 */
public class LocalizedPanel extends ToolTipPanelBuilder {
  private final ResourceBundle bundle;

  public LocalizedPanel(ColumnRowLayout mgr, ResourceBundle bundle) {
    this(mgr, bundle, new JPanel(null));
  }

  /**
   * Construct a new LocalizedPanel with the given mgr, bundle and panel.
   *
   * @param mgr the layout manager
   * @param bundle the bundle used for translation
   * @param panel the panel
   */
  public LocalizedPanel(ColumnRowLayout mgr, ResourceBundle bundle, JPanel panel) {
    super(mgr, panel);
    this.bundle = bundle;
  }

  /**
   * Translates the passed key to a String.
   * <p>
   * This implementation uses a ResourceBundle instance for translation.
   *
   * @param key The key to use for translation
   *
   * @return The translated key, or the key itself if there is no translation.
   *
   * @throws IllegalStateException if the ResourceBundle instance is null
   */
  public final String translate(String key) {
    // A bundle passed as null is only detected on first use, not at construction.
    if (bundle == null) {
      throw new IllegalStateException("You must specify a ResourceBundle before using the internationalization support.");
    }

    try {
      // Missing keys fall back to the key itself, so untranslated text shows the raw key instead
      // of failing.
      return bundle.getString(key);
    } catch (MissingResourceException mre) {
      return key;
    }
  }
}
