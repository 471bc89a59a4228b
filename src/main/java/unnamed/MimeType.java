/*
 * Maps each supported file kind to its MIME content-type string, which toString returns instead of
 * the constant name, so printing PDF gives "application/pdf".
 */
package unnamed;

/**
 * Tipos de conteúdo de ficheiros.
 *
 */
public enum MimeType {

    PDF             ( "application/pdf"         ),
    ZIP             ( "application/zip"         ),
    X_ZIP_COMPRESSED( "application/x-zip-compressed" ),
    TIFF            ( "image/tiff"              ),
    JPEG            ( "image/jpeg"              );

    private MimeType (String mimeType) {
        this.mimeType = mimeType;
    }

    private String getMimeType () {
        return this.mimeType;
    }

    @Override
    public final String toString () {
        return this.mimeType;
    }

    /**
     * Set once per constant by the constructor; each listed constant passes a non-null literal.
     */
    private final String mimeType;
}
