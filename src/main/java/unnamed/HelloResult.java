package unnamed;

/**
 * The example's page body, rendered with exemplo/hello.vm and the messages of Hello.properties.
 */
public class HelloResult implements HtmlGenerator {

    public ResponseType getResponseType() {
        // Every request gets HTML from the same template, and only the action's data differs.
        return ResponseType.HTML;
    }

    public String getTemplatePath() {
        return "exemplo/hello.vm";
    }
}
