/*
 * A Named item that also exposes its text through getText.
 */
package unnamed;

public interface TextContent extends Named {

    public String getText();
}
