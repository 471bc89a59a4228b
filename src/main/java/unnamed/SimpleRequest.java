/*
 * Private constructor passes description and extensions to FileChooser, plus 1.
 */
package unnamed;

public final class SimpleRequest extends FileChooser {

    private SimpleRequest(String description, String extensions) {
        super(description, extensions, 1);
    }
}
