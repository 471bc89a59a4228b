package unnamed;

/**
 * An action's HTML result: the Velocity template that renders it.
 */
public interface HtmlGenerator extends Provider2 {

    String getTemplatePath();
}
