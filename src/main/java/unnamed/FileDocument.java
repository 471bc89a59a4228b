package unnamed;

import org.jdom.Document;

/**
 * A stored PDF form: its bytes, and the JDOM layout document that places its fields.
 */
public final class FileDocument {

    public Document document;

    public byte[] fileBytes;

    /**
     * Both values are stored as given, so the byte array is shared with the caller.
     */
    public FileDocument(Document document, byte[] fileBytes) {
        this.document = document;
        this.fileBytes = fileBytes;
    }
}
