package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.velocity.anakia.AnakiaJDOMFactory;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

/**
 * Ant task that renders the stored procedure template for each XML
 * descriptor found in the input.
 */
public final class ProcedureGeneratorTask extends MatchingTask
{
	/**
	 * The builder and the Velocity engine are set up once here and reused for every file the task
	 * transforms.
	 */
	public ProcedureGeneratorTask() throws Exception
	{
		// Create the XML reader with the custom JDOMFactory
	    builder = new SAXBuilder();
	    // The Anakia factory must be set before any build call, because it decides which element
	    // classes the parsed tree holds for the template.
	    builder.setFactory( new AnakiaJDOMFactory() );
		// Do not resolve external entities of the input files
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // With both entity features off, a descriptor cannot pull in outside files or resources
	    // while it is parsed.
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		VelocityTemplate.resetEngine();
		VelocityTemplate.initVelocityEngine2((File) null, "file, classpath");
	}

	/**
	 * @throws BuildException
	 */
	@Override
	public void execute() throws BuildException
	{
		//Assume that the parent file is where we're at
        if(inputFile == null)
        {
            // With no input given, the project base directory is scanned, so every descriptor the
            // pattern set matches under it is included.
            inputFile = project.resolveFile(".");
        }

		//No outputDir is fatal
		if (null == outputDir)
		{
			throw new BuildException("Directoria de output necessita de ser definida");
		}

		// The name utility is rebuilt on each run from the server name and the types file, so both
		// must be set before execution.
		nameUtil = new NameUtil(serverName,DdlParser.loadTypes(dbTypesPath));

		log("Transforming into: " + outputDir.getAbsolutePath(),Project.MSG_INFO );

		// A single file skips the include and exclude patterns; only a directory goes through the
		// scanner.
		if (inputFile.isFile())
		{
			//A single file is transformed on its own
         	transform( inputFile, outputDir);
		}
		else if (inputFile.isDirectory())
		{
			//Our list of files to transform
			DirectoryScanner scanner = getDirectoryScanner(inputFile);
			String[] files = scanner.getIncludedFiles();

			//Walk the directories, creating a JDOM tree out of each one and then
		 	//rendering the template for each.
			for (int i = 0; i < files.length; i++)
			{
         	 	// Scanner paths are relative to the input directory, for example "a/b.xml" under
         	 	// "src" resolves to "src/a/b.xml".
         	 	transformNamed(inputFile, files[i], outputDir);
         	}
		}
		else
		{
			// The path is printed before the throw so a missing or special file can be identified
			// from the console.
			System.err.println(inputFile.toString());
			throw new BuildException("Input is not neither a directory or a file");
		}
	}

    /**
     * This sets the file that this element will consider it's input file.
     *
     * @param source The source file.
     */
    public void setInputFile(File source)
    {
        this.inputFile = source;
    }

	/** Defines the directory into which the templates will be expanded */
	public void setOutputDir( File _outputDir )
	{
		this.outputDir = _outputDir;
	}

	public void setServerName(String serverName)
	{
		// Both null and empty values are rejected here instead of failing later when the name
		// utility is built.
		if (StringUtils.isEmpty(serverName))
		{
			throw new NullPointerException("Definição server não está definida (Ex: oracle)");
		}
		this.serverName = serverName;
	}

	public void setDbTypesPath(String dbTypesPath) {
		if (StringUtils.isEmpty(dbTypesPath))
		{
			throw new NullPointerException("Definição do ficheiro de types de bd não está definida (Ex: build\\types.prp)");
		}
		this.dbTypesPath = dbTypesPath;
	}

	/**
	 * Retrieves the filename and reads it into the builder.
	 */
	private void transformNamed(File inputDir, String filename, File outputDir)
	{
		transform(new File(inputDir,filename), outputDir);
	}

	/**
	 * Builds the JDOM tree of the passed-in inputFile, then renders the
	 * stored procedure template for it.
	 */
	private void transform(File inputFile, File outputDir) throws BuildException
	{
		// Each failure is only printed, never rethrown, so one bad descriptor does not stop the
		// remaining files from being processed.
		try
		{
			log("Input File:  " + inputFile.getName(),Project.MSG_INFO );
			// Build the jdom Document
			Document doc = builder.build(inputFile);
			// Make sure the Document is not null and has a root element
			if (null != doc && null != doc.getRootElement())
			{
				ProcedureDescriptor descriptor = new ProcedureDescriptor(doc.getRootElement());
				String className = NameUtil.toClassName(descriptor.name);
				// create the package directory
	    		File packageDir = NameUtil.packageDir(outputDir, descriptor.packageName);
	    		packageDir.mkdirs();
				// The output name comes from the descriptor, not the input file name, so two
				// descriptors with the same name in one package write to the same file.
				File outFile = new File(packageDir, className + JAVA_EXTENSION);
			    //Make sure we can write out the new file.
			    ensureParentDir(outFile);
				//Render the template
			    writeTemplate(descriptor, TEMPLATE_FILE,outFile);
			}
			else
			{
				// This exception is caught by the Throwable handler below, so it only produces a
				// printed stack trace.
				throw new NullPointerException("Root Element esta vazio! XML com formato inválido.");
        	}
		}
		catch(JDOMException je)
		{

            if (je.getCause() != null)
            {
                Throwable wrappedThrowable = je.getCause();
                // For parse errors only the message and position are printed; any other cause gets
                // its full stack trace.
                if (!(wrappedThrowable instanceof SAXParseException))
                {
                    wrappedThrowable.printStackTrace();
                }
                else // SAXParseException
                {
                    System.out.println("");
                    System.out.println("Error: " + wrappedThrowable.getMessage());
                    System.out.println("       Line: " + ((SAXParseException)wrappedThrowable).getLineNumber() + " Column: " + ((SAXParseException)wrappedThrowable).getColumnNumber());
                    System.out.println("");
                }
            }
            else
            {
                je.printStackTrace();
            }
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}

    private void writeTemplate(ProcedureDescriptor descriptor, String templateFile, File outputFile) throws Exception 
    {
    	VelocityTemplate template = new VelocityTemplate(templateFile); 
        populateContext(template, descriptor);
        // The writer is opened after the context is filled, and the finally block closes it even
        // when rendering fails.
        FileWriter writer = new FileWriter(outputFile);
        try
        {
        	template.renderTo(writer);
            writer.flush();
        }
        finally
        {
            writer.close();
        }
        log("Output: " + outputFile, Project.MSG_INFO);
    }

    private void populateContext(VelocityTemplate template, ProcedureDescriptor descriptor)
    {
        template.putValue("metadata", descriptor);
        template.putValue("date", new ExtendedDate());
        template.putValue("util", nameUtil);
     
    }

	/**
	 * Checks for existence of the parent directory of the passed-in file for
	 * writing, creating any missing directories along the way.
	 */
	private static void ensureParentDir(File outFile) throws IOException
	{
		// This assumes the output file has a parent path; a bare file name would give a null
		// parent.
		File dest = new File(outFile.getParent());
		if ( !dest.exists() )
		{
			if ( !dest.mkdirs() )
			{
				throw new IOException("Unable to create directory: " + dest.getAbsolutePath());
			}
	    }
	}

	//
	// Fields
	//

	private SAXBuilder builder;

	private File outputDir = null;
	private File inputFile = null;

	private String serverName = null;
	private String dbTypesPath = null;
	
	private static final String JAVA_EXTENSION = ".java";
	private static final String TEMPLATE_FILE = "storedProcedureClass.vm";

	private NameUtil nameUtil;


}
