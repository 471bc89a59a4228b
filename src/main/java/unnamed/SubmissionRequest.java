/*
 * Exposes NIF, password, year, month and an input stream over the content, extending Provider2.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface SubmissionRequest extends Provider2 {

    String getNif();

    Integer getYear ();

    String getPassword ();

    Integer getMonth();

    InputStream openStream() throws IOException;
}
