/*
 * Plain holder for one mail attachment: file name, Content-ID, MIME type, source URL and
 * disposition, read through getters.
 */
package unnamed;

import java.net.URL;

public final class MailAttachment {
    /**
     * The two disposition values. A new attachment starts as DISPOSITION_ATTACHMENT, with the
     * strings empty and the URL null.
     */
    public static final String DISPOSITION_ATTACHMENT = "attachment";
    public static final String DISPOSITION_INLINE = "inline";
    
    /**
     * Nome do ficheiro do attachment. 
     */
    public String fileName = "";

    /**
     * Content ID do attachment. 
     */
    public String contentId = "";
    /**
     * Content Type do attachment. 
     */
    public String mimeType = "";
    /**
     * URL do attachment. 
     */
    public URL url = null;

    /**
     * Disposição: Attachment, Inline,...
     */
    public String disposition = DISPOSITION_ATTACHMENT;
    


    /**
     * Getters return the fields as stored, so an unset string reads as "" rather than null.
     */
    public final String getContentId() {
        return this.contentId;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final URL getUrl() {
        return this.url;
    }
    

    public final String getDisposition() {
        return this.disposition;
    }

    /**
     * The setters are private, so other classes change values through the public fields.
     */
    private void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    private void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    private void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    private void setUrl(final URL url) {
        this.url = url;
    }

    private void setDisposition(final String disposition) {
        this.disposition = disposition;
    }

}
