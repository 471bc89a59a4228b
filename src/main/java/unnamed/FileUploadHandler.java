package unnamed;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileUploadException;

/**
 * Parses a multipart request into its items; items larger than the threshold are kept on disk in the
 * given directory.
 */
public final class FileUploadHandler {

    public Logger2 log;
    public DiskFileUpload upload = new DiskFileUpload();
    /** The request's items (FileItem), in order, once parsed. */
    public List items;

    public FileUploadHandler(Logger2 log, int threshold, int fileSizeMax, File directory) {
        this.log = log;
        // Items up to threshold bytes stay in memory, and larger ones are written to the
        // repository directory.
        upload.setSizeThreshold(threshold);
        // A request larger than fileSizeMax bytes in total makes parseRequest throw.
        upload.setSizeMax(fileSizeMax);
        // A null directory throws here.
        upload.setRepositoryPath(directory.getPath());
    }

    public static boolean isMultipart(HttpServletRequest request) {
        return DiskFileUpload.isMultipartContent(request);
    }

    public void parseRequest(HttpServletRequest request) throws FileUploadException {
        // items stays null until a parse succeeds, and a failed parse leaves the previous value in
        // place.
        items = upload.parseRequest(request);
        log.trace((Object) ("upload of " + items.size() + " items"));
    }
}
