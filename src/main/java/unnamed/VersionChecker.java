package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Version checker implementation.
 * 
 * <p>
 * The current implementation checks to see if the version running is compatible
 * with the minimum version required by the server.
 * </p>
 * 
 *
 */
public final class VersionChecker
{
  
  /**
   * The fourth dot-separated part is the build number, compared as a number.
   */
  private static final int VERSION_PART_INDEX = 3;
  
  private static final String DOT_REGEX = "\\.";
  
  private String versionCheckPath = "/versionChecker.action";

  private String propertiesFile = "factemicli.properties";

  private String versionProperty = "cmdClient.versionNumber";

  /**
   * The properties load from the classpath when the instance is created, before the constructor
   * body runs.
   */
  private PropertyFile properties = 
		PropertyFile.forStream
    (
			propertiesFile,
      getClass().getClassLoader().getResourceAsStream("properties/" + propertiesFile)
    );
 
  private Logger2 logger;
  
  private String serverUrl;
    
  /**
   * The version of the current running instance.
   */
  public String version;
  
  /**
   * Minimum required version.
   */
  private String minVersion;
  
  /** 
   * The Saf-T version returned by the server.
   */
  public String saftVersion;

  /**
   * The minimum version of the Saf-T file valid to communicate with the server.
   */
  private String saftMinVersion;

  /**
   * The current version of the Saf-T file.
   */
  private String saftVersionNumber;

  /**
   * Version difference related error codes. 
   */
  public VersionBlockerError result;
  
  /**
   * Creates a version checker instance.
   * 
   * @param logger the logger to send messages to
   * @param serverUrl the server to check against
   * @param saftVersionNumber2 the current version of the Saf-T file
   * @throws ConfigException2 if something wrong occurs during configuration
   */
  public VersionChecker(Logger2 logger, String serverUrl, String saftVersionNumber2) throws ConfigException2
  {
    
    this.logger = logger;
    // The version check path is appended to the given server URL as is.
    this.serverUrl = serverUrl + versionCheckPath;

    this.version = properties.getString(versionProperty);
    this.saftVersionNumber = saftVersionNumber2;
  
  }

  /**
   * Returns the server Saf-T valid version.
   *
   * @return the server Saf-T valid version.
   */
  public final String getSaftVersion()
  {

    return saftVersion;

  }

  /**
   * Returns the running version number.
   * 
   * @return the running version number
   */
  public final String getVersion()
  {
    
    return version;
    
  }
  
  /**
   * Returns the minimum server version number.
   * 
   * @return the minimum server version number
   */
  private String getMinVersion()
  {
    
    return minVersion;
    
  }
  
  /**
   * Returns the result of the version difference check.
   *
   * @return a version blocker error code if any of the version's are out of sync.
   */
  public final VersionBlockerError getResult()
  {

    return result;

  }

  
  /**
   * Performs the version difference check.
   * 
   * @return TRUE if the version is compatible with the current version of the running application. Returns
   * FALSE if not.
   */
  public final boolean performCheck()
  {
    
    try
    {
    
      HttpURLConnection conn = openConnection2();
      
      conn.setRequestMethod("POST");
      
      OutputStream out = conn.getOutputStream();
      
      PrintWriter pnt = new PrintWriter(new OutputStreamWriter(out));
      
      InputStream in = null;
      
      try
      {
        
        // The body starts with "&", and parameter values are URL-encoded as ISO-8859-1.
        pnt.print("&Version=");
        pnt.print(URLEncoder.encode(version, "ISO-8859-1"));
        pnt.print("&versaoSaft=");
        pnt.print(URLEncoder.encode(saftVersionNumber, "ISO-8859-1"));
        
        pnt.flush();
        pnt.close();
        
        int code = conn.getResponseCode();
        
        // A failure response counts as compatible, so server trouble never blocks the client.
        if (code != 200) return true;
        
        in = conn.getInputStream();
        
        String response = readResponse(conn, in);

        // Expected form: "versionChecker=min;saft[;saftMin]". Any other response reaches the final
        // return true.
        if (response.startsWith("versionChecker"))
        {
          // A response with no "=" throws here, and the outer catch turns that into true.
          String parts = response.split("=")[1];
          if (StringUtils.isEmpty(parts)) return true;

          // extract the minVersion and saftVersion values from the same entity
          this.minVersion = parts.split(";")[0];
          // A missing ";" part throws an index error, which is also caught and gives true.
          this.saftVersion = parts.split(";")[1];

          // checks to see if the server returned a value for the model requirement
          if (parts.split(";").length > 2)
          {
              this.saftMinVersion = parts.split(";")[2];
          }

          if (StringUtils.isEmpty(minVersion) ||
              StringUtils.isEmpty(saftVersion) ||
              StringUtils.isEmpty(version)) return true;
          
          return validateVersions(version, minVersion, saftMinVersion);
        }
        
      }
      finally
      {
        
        pnt.close();
        
        if (in != null) in.close();
        
      }
    }
    catch (Exception exception)
    {
      
      // Every failure is only logged, and the check reports the version as compatible.
      logger.trace((Object) ("Falhou o version check:" + exception));
    
    }
    
    return true;
    
  }

  /**
   * This method returns a boolean indicating if the version got from the configured properties
   * file is equal or bigger than the input minimum versions of the application and / or model.
   *
   * If this conditions are no met a error code is set in the result attribute indicating the
   * fail reason.
   *
   * @param version the version got from the properties file.
   * @param minVersion the minimum version of application that the server is expecting
   * @param saftMinVersion the minimum version of the model that the server is expecting.
   * @return a boolean indicating if both versions are met.
   */
  private boolean validateVersions(String version, String minVersion, String saftMinVersion) {
    if (!isVersionAtLeast(version, minVersion))
    {
        this.result = VersionBlockerError.VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION;
        return false;
    }

    // The model minimum is checked only when the server sent a third part. The running version is
    // compared against it, not saftVersionNumber.
    if (saftMinVersion != null)
    {
        if (!isVersionAtLeast(version, saftMinVersion))
        {
            this.result = VersionBlockerError.SAFT_VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION;
            return false;
        }
    }

    return true;
  }

  private static boolean isVersionAtLeast(String version, String minVersion)
  {
   
    String[] versionParts = normalizeVersion(version).split(DOT_REGEX);
    
    String[] minVersionParts = normalizeVersion(minVersion).split(DOT_REGEX);
    
    // Versions with different numbers of parts count as incompatible. Example: "1.2" against
    // "1.2.0" gives false.
    if (versionParts.length != minVersionParts.length) return false;
    
    final int len = versionParts.length;
    
    for (int i=0; i < len; i++)
    {
      
      if (i == VERSION_PART_INDEX)
      {
        
        // for the build number, compared as a number
        if (Integer.parseInt(versionParts[3]) < Integer.parseInt(minVersionParts[3])) return false;

        
        return true;
        
      }
      else
      {
        
        // The first differing numeric part decides. Example: 2.1 against 1.9 gives true at part
        // one. A part that is not a number throws NumberFormatException.
        if (Integer.parseInt(versionParts[i]) < Integer.parseInt(minVersionParts[i])) return false;
        
        if (Integer.parseInt(versionParts[i]) > Integer.parseInt(minVersionParts[i])) return true;
        
      }
      
    }
    
    // everything is equal, thus the version numbers are compatible
    return true;
    
  }
  
  
  private String readResponse(URLConnection connection, InputStream in) throws IOException
  {
    
    String charset = null;
    
    String contentType = connection.getHeaderField("Content-Type");
    
    if (contentType != null)
    {
      
      // Spaces are removed, so "text/plain; charset=UTF-8" still matches.
      String[] values = contentType.replace(" ", "").split(";");
      
      for (int i = 0; i < values.length; i++)
      {
        
        String value = values[i];
        
        if (value.startsWith("charset="))
        {
          
          charset = value.split("=", 2)[1];
          
          break;
          
        }
        
      }
      
    }
    
    BufferedReader brd = null;
    
    try
    {
      
      StringBuilder sb = new StringBuilder();
      
      // Without a charset header, the platform default charset decodes the response.
      brd = new BufferedReader((charset != null) ? (new InputStreamReader(in, charset)) : (new InputStreamReader(in)));
      
      String line;
      
      // copy all data in the input stream to the string buffer
      while ((line = brd.readLine()) != null)
      {
        
        // Line breaks are normalized to Constants.LINE_SEPARATOR.
        sb.append(line + Constants.LINE_SEPARATOR);
        
      }
      
      // remove the extra \n appended automatically
      sb.delete(sb.lastIndexOf(Constants.LINE_SEPARATOR), sb.length());
      
      return sb.toString();
      
    } 
    finally
    {
      
      if (brd != null)
      {
        
        try
        {
          
          brd.close();
          
        }
        catch(IOException e)
        {
          
          logger.trace("", e);
          
        }
        
      }
      
    }
    
  }
  
  
  /**
	 * Tryes to open the connection to the server.  
	 * 
	 * <p>
	 * <b>NOTE:</b> Timeouts
	 *   <ul>
	 *   	<li>Connect attempts timeout: 30s</li>
	 *      <li>Reads timeout: 2min</li>
	 *   </ul> 
	 * </p>
	 * 
	 * @return the connection object
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	private HttpURLConnection openConnection2() throws MalformedURLException, IOException,
			KeyManagementException, NoSuchAlgorithmException
	{
		// opens the connection with the server
		HttpURLConnection connection = null;

		// retrieves a connection to the server for the given serverUrl address
		logger.trace((Object) ("Connecting to server on " + serverUrl));
		URL url = new URL(this.serverUrl);

    // uses this connection with the custom timeout of 30 seconds for fast-failing and feedback connection
    connection = (HttpURLConnection) url.openConnection();
    // The connect timeout is 30 s and the read timeout is 2 min.
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(120000);
    connection.setDoOutput(true);

		return connection;
	}

  private static String normalizeVersion(String version)
  {
    return version.replace('-', '.');
  }
  
}
