/*
 * Validates the first file item of the wrapped upload request and then stores it. Checks run in
 * order: name present, size nonzero, extension not blocked, extension in the allowed list, and
 * name not starting with a dot. A file that passes is written under a timestamped name in the
 * directory, or unzipped there when it is a zip and extractZip is set. With inMemory set, a reader
 * over the item's stream is kept instead. process() needs request and directory, which the
 * two-argument constructor sets.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

import org.apache.commons.fileupload.DefaultFileItem;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/*
Stores the first uploaded file of a request in a directory, or keeps it readable in memory.
*/

public final class UploadHandler {
    public static final int DEFAULT_ERROR_CODE = 5;

    /**
     * Compared by substring, so setting it to "txt,xml" lets an extension of "XML" through because
     * its lowercase form occurs in the string.
     */
    public String allowedExtensions;
    public boolean extractZip = true;
    public boolean inMemory = false;
    public File uploadedFile = null;
    public Reader uploadedReader = null;
    public String fileName = null;
    public FileUploadHandler request = null;
    public String directory = null;

    private void setAllowedExtensions(String allowedExtensions) {
        this.allowedExtensions = allowedExtensions.toLowerCase();
    }

    private void setExtractZip(boolean extractZip) {
        this.extractZip = extractZip;
    }

    private void setInMemory(boolean inMemory) {
        this.inMemory = inMemory;
    }

    /**
     * Results land in the public fields fileName, uploadedFile and, in memory mode,
     * uploadedReader. Each validation failure is thrown as a DocumentationException, with
     * DEFAULT_ERROR_CODE attached only to the missing-name case.
     */
    public void process() throws Exception {
        // Get the first Apache FileItem available
        FileItem item = (DefaultFileItem) request.items.get(0);
        item.getSize();
        try {
            String fileName = FileUtils.getFileName(item.getName());
            String extension = FileUtils.getExtension(fileName);
            // Generate current timestamp for suffix
            String timestamp = new ExtendedDate().format4("yyyyMMddHHmmssssss");
            // If the filename is null...
            if (fileName == null) {
                throw new DocumentationException("Por favor, indique o nome do ficheiro.", DEFAULT_ERROR_CODE);
            }
            // If the file size is 0 bytes...
            if (item.getSize() == 0L) {
                throw new DocumentationException("O ficheiro " + fileName + " é inválido!");
            }
            // If it's a blocked extension...
            if (StringUtils.isBlockedExtension(extension)) {
                throw new DocumentationException("A extensão " + extension + " é inválida!");
            }
            // If the allowedExtensions field has been populated and the extension is not in the list...
            if (allowedExtensions != null && allowedExtensions.indexOf(extension.toLowerCase()) == -1) {
                throw new DocumentationException("A extensão " + extension + " é inválida!");
            }
            // If the filename starts with any dots...
            if (fileName.startsWith(".")) {
                throw new DocumentationException("O nome do ficheiro " + fileName + " é inválido!");
            }
            // On disk the timestamp is appended after the full name, so "data.csv" becomes
            // directory + "/data.csv." + timestamp, keeping repeated uploads of one name apart.
            if (!inMemory) {
                // Create the new destination file reference
                File upFile = new File(directory + "/" + fileName + "." + timestamp);
                // Based on file type...
                if (extractZip && extension.equalsIgnoreCase("zip")) {
                    try {
                        // The zip entry name passed to the extractor and the stored file name both
                        // come from this replaced name, so the output file gets the replaced
                        // extension rather than ".zip".
                        String zipName = StringUtils.replaceExtension(fileName, ".zip", ".xml");
                        upFile = new File(directory + "/" + zipName + "." + timestamp);
                        OutputStream os = new FileOutputStream(upFile);
                        try {
                            ZipExtractor.unzip(item.getInputStream(), os, zipName);
                        } finally {
                            // Closing in finally releases the output file even when extraction
                            // fails; that IOException is then reported as an invalid zip format.
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new DocumentationException("Formato do ficheiro ZIP inválido");
                    }
                } else {
                    try {
                        item.write(upFile);
                    } catch (FileUploadException e) {
                        throw new DocumentationException("Ocorreu um erro na escrita do ficheiro para disco.");
                    }
                }
                this.fileName = fileName;
                uploadedFile = upFile;
            } else {
                uploadedReader = new InputStreamReader(item.getInputStream());
                this.fileName = fileName;
                // In memory mode this File holds only the bare name for callers that read
                // uploadedFile; nothing is written to the directory.
                uploadedFile = new File(fileName);
            }
        } finally {
            // Delete the FileItem
            item.delete();
        }
    }

    private void setUploadedFile(File uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

    private void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private File getUploadedFile() {
        return uploadedFile;
    }

    private String getFileName() {
        return fileName;
    }

    /**
     * The reader is set only by process() in memory mode, so asking for it in disk mode is
     * rejected outright.
     */
    private Reader getUploadedFileReader() {
        if (!inMemory) {
            throw new RuntimeException("If you wanto to use 'getUploadedFileReader' you have to set 'inMemory' to true.");
        }
        return uploadedReader;
    }

    public UploadHandler(FileUploadHandler request, String directory) {
        this.request = request;
        this.directory = directory;
    }

    public UploadHandler() {
    }
}
