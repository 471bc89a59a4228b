/*
 * Ant task that bumps a version string and stores the result in the project's version property.
 * The current value comes from that property, or, when a file is set, from the version key of a
 * properties file, which is rewritten. The last separator-delimited number rolls over to 0 at
 * maxRevision and carries into the part before it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public final class VersionIncrementTask extends Task {
    private File propertiesFile = null;
    private String separator = ".";
    /**
     * -1 means no number is skipped.
     */
    private int skipNumber = -1;
    private int maxRevision = 9;

    public VersionIncrementTask() {
        super();
    }

    private VersionIncrementTask(int skip) {
        skipNumber = skip;
    }

    public void setFile(File f) {
        propertiesFile = f;
    }

    public void setMaxRevision(int i) {
        maxRevision = i;
    }

    public void setSkipNumber(int i) {
        skipNumber = i;
    }

    public void setSeparator(String s) {
        separator = s;
    }

    public void execute() throws BuildException {
        if (propertiesFile == null) {
            // An undefined property comes back null, and increment then throws
            // NullPointerException.
            String version = getProject().getProperty("version");
            String newVersion = increment(version);
            getProject().setProperty("version", newVersion);
        } else {
            try {
                String newVersion = updateVersionFile(propertiesFile);
                getProject().setProperty("version", newVersion);
            } catch (IOException ioe) {
                throw new BuildException(ioe);
            }
        }
    }

    private String updateVersionFile(File f) throws IOException {
        Properties p = new Properties();
        FileInputStream fis = new FileInputStream(f);
        String newVersion;
        try {
            p.load(fis);
            String version = p.getProperty("version");
            if (version == null) {
                throw new BuildException("The file must have a version property!");
            }
            newVersion = increment(version);
            p.setProperty("version", newVersion);
        } finally {
            // The input is closed before the same file is reopened for writing.
            fis.close();
        }
        FileOutputStream fos = new FileOutputStream(f);
        try {
            // Properties.store rewrites the whole file with a timestamp comment, dropping its
            // original comments and key order.
            p.store(fos, "Version");
        } finally {
            fos.close();
        }
        return newVersion;
    }

    /**
     * Increments the version by one. If there exists a skip number it tries to exclude
     * that number, incrementing by two.
     * @param noChange The version revision string.
     * @return String The version string incremented by one revision.
     */
    private String increment(String noChange) {
        String no = noChange.trim();
        // An empty version is returned unchanged.
        if (no.length() == 0) return no;
        int pos = no.lastIndexOf(separator);
        // With no separator, pos is -1, begin is empty and the whole string is the revision.
        String begin = no.substring(0, Math.max(pos, 0));
        String revisionPart = no.substring(pos + 1);
        int revision = Integer.parseInt(revisionPart);
        // A lone number never carries: '9' becomes '10', while '1.9' becomes increment('1') + '.0'
        // = '2.0'.
        if (pos != -1 && revision >= maxRevision) {
            String oldSection = increment(begin);
            return oldSection + separator + "0";
        }
        revision++;
        if (skipNumber != -1 && revision == skipNumber) {
            // With skipNumber 4, '1.3' becomes '1.5'; the 0 written on a carry is never skipped.
            revision++;
        }
        if (pos == -1) {
            return String.valueOf(revision);
        } else {
            return begin + separator + String.valueOf(revision);
        }
    }
}
