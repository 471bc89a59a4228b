package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * An application that converts an XML file created pursuant the Standard Audit File Tax standard revision 03  into a FACTEMI compatible XML file.
 */

public final class SaftConverter
{
  // The converter instance
  private SaftFilter converter;

  
  /**
   * Converts the file named by the first argument into the file named by the second
   */
  
  
  public static void main(String[] args) throws Exception
  {
  	
  	// Exit code 1 means wrong arguments and 2 a missing input file.
  	if (args == null || args.length < 2)
  	{
  		System.err.println("Usage: java -jar FACTEMICLI-<VERSION>-converter.jar [FILE_IN] [FILE_OUT]");
  		System.exit(1);
  	}
  	
  	File in = new File(args[0]);
  	File out = new File(args[1]);
  	
  	if (!in.exists())
  	{
  		System.err.println("File '" + args[0] + "' doesn't exist.");
  		System.exit(2);
  	}
  	
		// An existing output file is deleted first; the result of the delete is not checked.
		if (out.exists())
			out.delete();
  	
		
		SaftConverter ii = new SaftConverter();
		
		ii.convert(in, out);
  }
  
  /**
   * Converts an input xml file into an output xml file
   * @param in the input file
   * @param out the output file 
   */
  
	private void convert(File in, File out) throws SAXException, IOException, ParserConfigurationException
  {
    configureLogging();

    Logger log = Logger.getLogger(getClass().getName());

    // The stream is opened before the try, so a failure to open it leaves nothing to close; once
    // open it is closed even if the conversion fails.
    OutputStream output = new FileOutputStream(out);
    
    try
    {
      log.info("Started converting SAFT file");
      converter = new SaftFilter(SaftVersion.R03);

      converter.processFile(in);
      
      converter.exportFile(in, output);
      
      log.info("Finished converting SAFT file (" + converter.getUpperBound() + " bytes read)");
    }
    finally
    {
    	output.close();
    }
  }
  
  private void configureLogging()
  {
    Handler[] handlers;
    // Every root handler is set to log all levels, so the package logger level set below is what
    // filters output.
    handlers = Logger.getLogger("").getHandlers();
    for (int i = 0; i < handlers.length; i++)
    {
      Handler handler;
      (handler = handlers[i]).setLevel(Level.ALL);
      handler.setFormatter(new LogFormatter());
    }

    Logger.getLogger(getClass().getPackage().getName()).setLevel(Level.INFO);
  }
}
