/*
 * Ant task that writes a new version header for currentVersion, dated today, and then copies text
 * from the input file up to the header of lastVersion. Version headers and #GEEK: lines are left
 * out of the copy. All four attributes must be set before execute runs, and both files are read
 * and written as ISO-8859-1.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public final class VersionStampTask extends Task {

  /**
   * Pattern for a header line: [Versão, three dot-separated numbers, a date of four, two and two
   * digits in parentheses, then ], followed by any text.
   */
  private static final String VERSION_HEADER_REGEX = "\\[ *Versão [0-9]*\\.[0-9]*\\.[0-9]* \\([0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]\\)\\ *].*";
  private static final String GEEK_MARKER_REGEX = "#GEEK:.*";

  private String inputFilePath = null;
  private String outputFilePath = null;
  private String lastVersion = null;
  private String currentVersion = null;

  public void setInputFilePath(String inputFilePath_) {
    inputFilePath = inputFilePath_;
  }

  public void setOutputFilePath(String outputFilePath_) {
    outputFilePath = outputFilePath_;
  }

  public void setLastVersion(String lastVersion_) {
    lastVersion = lastVersion_;
  }

  public void setCurrentVersion(String currentVersion_) {
    currentVersion = currentVersion_;
  }

  public void execute() throws BuildException {
    // Each missing attribute stops the task with a BuildException before any file is opened.
    if (inputFilePath == null) throw new BuildException("MUST DEFINE 'inputFilePath' ATTRIBUTE");
    if (outputFilePath == null) throw new BuildException("MUST DEFINE 'outputFilePath' ATTRIBUTE");
    if (lastVersion == null) throw new BuildException("MUST DEFINE 'lastVersion' ATTRIBUTE");
    if (currentVersion == null) throw new BuildException("MUST DEFINE 'currentVersion' ATTRIBUTE");

    try {
      ExtendedDate today = new ExtendedDate();

      RegexMatcher versionHeaderMatcher = new RegexMatcher(VERSION_HEADER_REGEX);
      RegexMatcher geekMarkerMatcher = new RegexMatcher(GEEK_MARKER_REGEX);
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inputFilePath), "ISO-8859-1"));
      PrintStream out = new PrintStream(new FileOutputStream(outputFilePath), false, "ISO-8859-1");

      out.println("[Versão " + currentVersion + " (" + today.toDateString() + ")]");
      out.println();
      // When lastVersion equals currentVersion, the stop test is switched off and the whole input
      // is copied, still without headers and markers.
      boolean skipInitialization = lastVersion.equals(currentVersion);
      // Copying ends at end of input or at the first header line that contains lastVersion, and
      // that line itself is not written. With lastVersion 1.2.0, lines under newer headers are
      // kept and everything from the 1.2.0 header onward is dropped.
      String buffer = in.readLine();
      // Copy lines until the header of the last version, dropping headers and #GEEK: markers
      while (buffer != null && (skipInitialization || !versionHeaderMatcher.matches(buffer) || buffer.indexOf(lastVersion) == -1)) {
        // Headers and #GEEK: lines are read past without being written, so the output has a single
        // header above the merged text.
        if (versionHeaderMatcher.matches(buffer) || geekMarkerMatcher.matches(buffer))
          buffer = in.readLine();
        else {
          out.println(buffer);
          buffer = in.readLine();
        }
      }
      in.close();
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      throw new BuildException(e);
    } catch (IOException e) {
      throw new BuildException(e);
    }
  }
}
