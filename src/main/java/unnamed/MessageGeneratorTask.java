package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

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
 * This is the class that examines the message format XML file and generates the source code.
 * <p>
 * It extends Ant's MatchingTask, which adds to Task (the base abstract class for
 * all Ant tasks) some methods that specify a pattern matching on the files.
 * This gives the task all the syntax and semantics of the <fileset> task
 * of patterns (and excludes) and all Ant tasks should use this technique to do
 * the same.
 */
public final class MessageGeneratorTask extends MatchingTask {
	private SAXBuilder builder;
	private File destDir = null;
	private File srcDir = null;
	/**
	 * When true, a source file is skipped if its request and response outputs are at least as new
	 * as it is.
	 */
	private boolean checkTimestamps = true;
	private boolean generateTests = false;
	private File testDir = null;

	/** Files that could not be generated in this run; the build fails once all were tried. */
	private int failures = 0;

	private static final String JAVA_EXTENSION = ".java";
	private static final String TEMPLATE_REQUEST = "messageRequest.vsl";
	private static final String TEMPLATE_RESPONSE = "messageResponse.vsl";
	private static final String TEMPLATE_CLASS = "messageClass.vsl";
	private static final String TEMPLATE_BLOCK = "messageBlock.vsl";
	private static final String TEMPLATE_COMPLEX_BLOCK = "messageComplexBlock.vsl";
	private static final String TEMPLATE_GROUP_BLOCK = "messageGroupBlock.vsl";
	private static final String TEMPLATE_EXCEPTION = "messageException.vsl";
	private static final String REQUEST_SUFFIX = "Request";
	private static final String RESPONSE_SUFFIX = "Response";
	private static final String EXCEPTION_PACKAGE = "exception";
	private static final String INNER_PACKAGE = "inner";

	/**
	 * Widths of the header values written into test files by writeTestFile.
	 */
	private static final int CODE_WIDTH = 4;
	private static final int TYPE_WIDTH = 2;
	private static final int ZERO_WIDTH = 3;
	private static final int LENGTH_WIDTH = 4;
	private static final int FLAG_WIDTH = 1;

	/**
	 * Initialize SAX Builder.
	 */
	public MessageGeneratorTask() throws Exception {
		// The JDOM factory must be set before any build call. The task starts its own Velocity
		// engine, with the file and classpath loaders, before any template is created.
		builder = new SAXBuilder();
		builder.setFactory(new AnakiaJDOMFactory());
		VelocityTemplate.resetEngine();
		VelocityTemplate.initVelocityEngine2( (File) null, 
			"file, classpath");
	}

	/** 
	 * The source directory; if not set, the project base dir is used.
	 */
	public void setSrcDir(File srcDir) {
		this.srcDir = srcDir;
	}

	/**
	 * The destination directory to store the resulting files.
	 */
	public void setDestDir(File destDir) {
		this.destDir = destDir;
	}

	/**
	 * The destination directory to store the resulting test files.
	 */
	public void setTestDir(File testDir) {
		this.testDir = testDir;
	}

	/**
	 * If false, then the timestamps of the input and output files are ignored.
	 */
	public void setCheckTimestamps(String checkTimestamps)
	{
		// Only "false", "no" or "off" (in any case) turn checking off. Any other value leaves the
		// current setting, so this never switches it back on. The argument must be non-null.
		if (checkTimestamps.equalsIgnoreCase("false") ||
				checkTimestamps.equalsIgnoreCase("no") ||
				checkTimestamps.equalsIgnoreCase("off"))
		{
			this.checkTimestamps = false;
		}
	}

	public void setGenerateTests( boolean generateTests ) 
	{
		this.generateTests = generateTests;
	}

	public void execute() throws BuildException {
		// An unset srcDir falls back to the project base directory. An unset destDir fails the
		// build before any file is read.
		if (srcDir == null) {
			srcDir = project.resolveFile(".");
		}

		if (destDir == null) {
			throw new BuildException("destdir attribute must be set!");
		}
		log("Transforming into: " + destDir.getAbsolutePath(), Project.MSG_INFO);

    // scan for files
	  DirectoryScanner scanner = getDirectoryScanner(srcDir);
  	String[] list = scanner.getIncludedFiles();

    // generateFromXml catches every failure, so one bad file never stops the others from being
    // processed; the build fails after them.
    for (int i = 0; i < list.length; i++) {
      generateFromXml(srcDir, list[i], destDir);
    }
    if (failures > 0) {
      throw new BuildException(failures + " file(s) could not be generated");
    }
	}

	/**
	 * Scans a xml file and generates all required files.
	 * 
	 * @param src 
	 * @param file
	 * @param dest
	 */
	private void generateFromXml( File src, String file, File dest ) throws BuildException {
		Document document = null;
		MessageMetadata metadata = null;
		MessageSpec requestMetadata = null;
		MessageSpec responseMetadata = null;
		Object objectMetadata = null;

		String className = null;
		try {
			// Scan for files to process
			File sourceFile = new File(src, file);
			log("Input:  " + file, Project.MSG_INFO);

			// Build XML document
			document = builder.build(sourceFile);
			
			// Locate package name and class name
			StringCase util = new StringCase();
			// The root's name attribute forms the class name. With class name Foo, the outputs are
			// FooRequest.java, FooResponse.java and Foo.java.
			className = util.capitalize(document.getRootElement().getAttributeValue("name"));
			// The package attribute is required; the tokenizer throws on null.
			File packageFile = resolvePackageDir(dest, document.getRootElement().getAttributeValue("package"));

			// Check if result files are out-of-date
			packageFile.mkdirs();
			File requestFile = new File(packageFile, className + REQUEST_SUFFIX + JAVA_EXTENSION);
			File responseFile = new File(packageFile, className + RESPONSE_SUFFIX + JAVA_EXTENSION);
			File objectFile = new File(packageFile, className + JAVA_EXTENSION);
			// Only the request and response outputs are compared, and equal times count as up to
			// date. A file that does not exist reports lastModified 0. So a source with no request
			// or no response child is regenerated on every run.
			if (checkTimestamps && sourceFile.lastModified() <= requestFile.lastModified()
				&& sourceFile.lastModified() <= responseFile.lastModified()) {
				return;
			}

			// Create result file(s)
			ensureParentDir(requestFile);
			metadata = new MessageMetadata( document.getRootElement() );

			boolean generated = false;

			// Declare the request, has metadata was available
			if ( document.getRootElement().getChild("request") != null ) {
				requestMetadata = new MessageSpec( document.getRootElement().getChild("request"), document.getRootElement().getAttributeValue("name") );
				writeDocumentTemplate( document, metadata, requestMetadata, TEMPLATE_REQUEST, requestFile );
				
				// Generate one or several inner classes for complex requests.
				File innerPackage = new File(packageFile, INNER_PACKAGE);
				if (requestMetadata.groupField != null)
				{
					generateInnerClass(innerPackage, requestMetadata, document, metadata);
				}
				generated = true;
			}

			// Declare the response also, has metadata was available
			if ( document.getRootElement().getChild("response") != null ) {
				responseMetadata = new MessageSpec( document.getRootElement().getChild("response"), document.getRootElement().getAttributeValue("name") );
				writeDocumentTemplate( document, metadata, responseMetadata, TEMPLATE_RESPONSE, responseFile );
					
				// Generate one or several inner classes for complex responses.
				File innerPackage = new File(packageFile, INNER_PACKAGE);
				if (responseMetadata.groupField != null)
				{
					generateInnerClass(innerPackage, responseMetadata, document, metadata);
				}
				
				// Test files are written only for responses. testDir must be set whenever
				// generateTests is on.
				if( generateTests ) {
					writeTestFile( testDir, responseMetadata );
				}
				generated = true;
			}

			// When the block tag is available!
			if ( document.getRootElement().getChild("block") != null ) {
				objectMetadata = new FieldGroup( document.getRootElement().getChild("block"), document.getRootElement().getAttributeValue("name") );
				writeObjectTemplate( document, metadata, objectMetadata, TEMPLATE_BLOCK, objectFile );
				generated = true;
			}

			// When the complexBlock tag is available!
			if ( document.getRootElement().getChild("complexBlock") != null ) { 
				objectMetadata = new TableDeclaration( document.getRootElement().getChild("complexBlock"), document.getRootElement().getAttributeValue("name") );
				writeObjectTemplate( document, metadata, objectMetadata, TEMPLATE_COMPLEX_BLOCK, objectFile );
				generated = true;
			}

			// When the groupBlock tag is available!
			if ( document.getRootElement().getChild("groupBlock") != null ) {
				objectMetadata = new ElementParameter( document.getRootElement().getChild("groupBlock"), document.getRootElement().getAttributeValue("name") );
				writeObjectTemplate( document, metadata, objectMetadata, TEMPLATE_GROUP_BLOCK, objectFile );
				generated = true;
			}

			// Generate exception by default when some file was generated.
			if( generated ) {
				generateExceptions( packageFile, className, document, metadata );
			}
		} catch (JDOMException jde) {
			failures++;
			if ( jde.getCause() != null )
			{
				Throwable cause = jde.getCause();
				if ( cause instanceof SAXParseException ) {
					System.out.println( "" );
					System.out.println( "Error: " + cause.getMessage() );
					System.out.println( "       Line: " + ((SAXParseException)cause).getLineNumber() + " Column: " + ((SAXParseException)cause).getColumnNumber() );
					System.out.println( "" );
				} else {
					cause.printStackTrace();
				}
			} 
			else 
			{
				jde.printStackTrace();
			}
		} catch (Throwable throwable) {
			failures++;
			throwable.printStackTrace();
		}
	}

	/**
	 * Generates the request and response classes.
	 */
	private void writeDocumentTemplate( Document document, MessageMetadata metadata, MessageSpec message, String template, File file ) throws Exception {
		// Failures propagate to generateFromXml. The finally block still closes the file when
		// rendering throws.
		VelocityTemplate transformer = new VelocityTemplate( template );
		populateContext( transformer, document, metadata );
		transformer.putValue( "message", message );

		// Write the template to file!
		FileWriter writer = new FileWriter(file);
		try {
			transformer.renderTo(writer);
			writer.flush();
		} 
		finally {
			writer.close();
		}
		log("Output: " + file, Project.MSG_INFO);
	}

	/**
	 * Generates the fields block class.
	 */
	private void writeObjectTemplate( Document document, MessageMetadata metadata, Object object, String template, File file ) 
		throws Exception {

		// The object goes under the same "message" key that the request and response templates
		// use.
		VelocityTemplate transformer = new VelocityTemplate( template );
		populateContext(transformer, document, metadata);
		transformer.putValue( "message", object );

		FileWriter writer = new FileWriter(file);
		transformer.renderTo(writer);
		writer.flush();
		writer.close();

		log("Output: " + file, Project.MSG_INFO);
	}

	/**
	 * Generates the exceptions that pertain to message parsing.
	 */
	private void generateExceptions( 
		File packageFile, 
		String className, 
		Document document, 
		MessageMetadata metadata )
		throws Exception
	{
		// Output path is package/exception/<Class>Exception.java. The template receives the
		// message metadata and the exception class name.
		File exceptionPackage = new File(packageFile, EXCEPTION_PACKAGE);
		exceptionPackage.mkdirs();
		File exceptionFile = new File(exceptionPackage, className + "Exception" + JAVA_EXTENSION);

		VelocityTemplate transformer = new VelocityTemplate( TEMPLATE_EXCEPTION );
		populateContext(transformer, document, metadata);
		transformer.putValue( "message", metadata );
		transformer.putValue( "exception", className + "Exception" );

		FileWriter w = new FileWriter(exceptionFile);
		transformer.renderTo(w);

		// write out the Exception
		w.flush();
		w.close();

		log("Output: " + exceptionFile, Project.MSG_INFO);
	}

	/**
	 * Generates an inner class to manage aggregate elements.
	 */
	private void generateInnerClass(
		File inner,
		MessageSpec metadata,
		Document document,
		MessageMetadata msgmetadata ) 
		throws Exception
	{
		inner.mkdirs();
		// The inner class file is named after the group field's class name.
		File innerFile = new File( 
			inner, 
			metadata.groupField.innerClassName() + JAVA_EXTENSION );

		// Generating the inner class.
		writeObjectTemplate(
			document,
			msgmetadata,
			metadata.groupField,
			new File(TEMPLATE_CLASS).getPath(),
			innerFile 
		);
	}

	/**
	 * Fills the context with a few tags "root", "metadata"...
	 * <br/>"root" = the root element of the document
	 * <br/>"metadata" = the message tag information
	 * <br/>"date" = current time
	 * <br/>"util" = the utility
	 */
	private static void populateContext(
		VelocityTemplate transformer, 
		Document document, 
		MessageMetadata metadata)
	{
		// Every template gets these keys. "date" is taken fresh for each rendered file.
		transformer.putValue( "root",                   document.getRootElement() );
		transformer.putValue( "metadata",               metadata );
		transformer.putValue( "exceptionsPackage",      EXCEPTION_PACKAGE );
		transformer.putValue( "innerPackage",           INNER_PACKAGE );
		transformer.putValue( "date",                   new Date() );
		transformer.putValue( "util",                   new StringCase() );
	}

	/**
	 * Creates all the parent path directories.
	 */
	private static void ensureParentDir(File file) throws BuildException
	{
		File dir = new File(file.getParent());
		if (!dir.exists())
		{
			// mkdirs returning false here means the directory could not be created, and the build
			// fails.
			if (!dir.mkdirs())
			{
				throw new BuildException("Unable to create directory: " + dir.getAbsolutePath());
			}
		}
	}

  /**
   * takes a root directory and a string of dot-separated packages
   * and returns a file pointer to to the corresponding package
   * dir beneath a root directory.
   */
	private static File resolvePackageDir( File root, String pkg ) {
		// For example, "com.acme.msg" gives root/com/acme/msg. StringTokenizer skips empty tokens,
		// so "a..b" gives root/a/b.
		File dir = root;
		StringTokenizer tok = new StringTokenizer(pkg, ".");
		while (tok.hasMoreTokens()) {
			dir = new File(dir, tok.nextToken());
		}
		return dir;
	}

	/**
	 * Writes a single test file using the message definition.
	 */
	private void writeTestFile(File dir, MessageSpec pMessage) {
		dir.mkdirs();
		// The name is code followed by version. For example, code "AB12" with version "01" gives
		// AB1201.txt.
		File testFile = new File(dir, pMessage.code + pMessage.version + ".txt");
		log("Test File: " + testFile, Project.MSG_INFO);

		try {
			FixedWidthWriter w = null;
			// The platform line separator is one or two characters long, so test files differ in
			// size between systems.
			String eol = System.getProperty("line.separator");
			w = new FixedWidthWriter(new FileWriter(testFile), 1000);

			// Each header value is padded to its fixed width and written on its own line.
			w.writeLeftAligned(pMessage.code, CODE_WIDTH);
			w.writeLeftAligned(eol, eol.length());

			w.writeZeroPadded(pMessage.version, TYPE_WIDTH);
			w.writeLeftAligned(eol, eol.length());

			if ( pMessage.groupField == null ) 
			{
				// For example, fields totalling 50 give 3 + 50 = 53.
				int messageBlockLength = ZERO_WIDTH + ((FieldGroup)pMessage).length;
				w.writeInt(messageBlockLength, LENGTH_WIDTH);
			} 
			else 
			{
				// For example, 50 of field length, flag width 1 when hasGroupField is true, a
				// two-digit maxOccurs and a totalCount of 20 give 3 + 50 + 1 + 2 + 20 = 76.
				int attrActionFieldLength = pMessage.hasGroupField() ? FLAG_WIDTH : 0;
				int attrCount = String.valueOf(pMessage.groupField.maxOccurs).length();
				int filterLength = pMessage.groupField.totalCount;

				int messageBlockLength = 
					ZERO_WIDTH
					+ ((FieldGroup)pMessage).length 
					+ attrActionFieldLength 
					+ attrCount
					+ filterLength;

				w.writeInt(messageBlockLength, LENGTH_WIDTH);
			}
			w.writeLeftAligned(eol, eol.length());

			// Writes "000".
			w.writeZeroPadded("0", ZERO_WIDTH);
			w.writeLeftAligned(eol, eol.length());

			writeTestFields( w, ((FieldGroup)pMessage).fields );

			if ( pMessage.groupField != null ) 
			{
				// "1" is padded to the digit count of maxOccurs. For example, maxOccurs 12 gives
				// "01".
				w.writeZeroPadded("1", String.valueOf(pMessage.groupField.maxOccurs).length());
				w.writeLeftAligned(eol, eol.length());

				if ( pMessage.groupField.moreEntries ) 
				{
					// The flag line is written only for groups with a more-entries flag, and only then does
					// it add to the body.
					w.writeLeftAligned("N", FLAG_WIDTH);
					w.writeLeftAligned(eol, eol.length());
				} 

				writeTestFields( w, pMessage.groupField.fields );
			}
			
			w.close();
		} 
		catch (IOException e) 
		{
			System.out.println("Could not create test file: " + testFile + " (" + e + ")");
		}
	}

	/**
	 * Writes a placeholder value line for each field.
	 */
	private static void writeTestFields( FixedWidthWriter w, Collection fields ) throws IOException {
		String separator = System.getProperty("line.separator");
		Iterator item = fields.iterator();
		FieldDescriptor field;

		while (item.hasNext())
		{
			field = (FieldDescriptor)item.next();
			// Numeric and float fields are zero-filled to their length; for example, length 5
			// gives "00000". Date fields get the current date in the field's format. Any other
			// field is filled with its constant, or with blanks, to its length.
			if ( field.isNumeric() || field.isFloat() )
			{
				w.writeZeroPadded("0", field.length);
			} 
			else if ( field.isDate() ) 
			{
				w.writeField( new ExtendedDate(), field.format );
			} 
			else 
			{
				if ( field.constant != null ) 
				{
					w.writeLeftAligned( field.constant, field.length );
				} 
				else 
				{
					w.writeLeftAligned( " ", field.length );
				}
			}
			// Every field ends with the line separator, so each placeholder value sits on its own
			// line.
			w.writeLeftAligned(separator, separator.length());
		}
	}
}
