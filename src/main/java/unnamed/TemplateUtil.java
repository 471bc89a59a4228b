package unnamed;

/**
 * What every template reaches as $util.
 */
public final class TemplateUtil {
}
