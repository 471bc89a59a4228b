/*
 * An Ant task that turns each complexType element of an XML descriptor into a Java source file.
 * execute checks the attributes, resets and initializes the shared Velocity engine with the
 * templates directory, and creates the output directory from srcDir plus the package path.
 * generateBeans then parses the descriptor and passes each type to writeBean, which renders the
 * xmlBean.vsl template with values set by populateContext. The static Util class sits in that
 * context so the template can map schema type names to Java types and parse expressions.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.velocity.anakia.AnakiaJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

/**
 * The BeanGeneratorTask class generates bean source files from an XML descriptor.<BR>
 */
public final class BeanGeneratorTask extends Task
{

  private File descriptorFile;
  private String beanPackage;
  private File srcDir;
  /**
   * Derived in execute from srcDir and the package path; writeBean's target files are created in
   * it, so execute must set it before generateBeans runs.
   */
  private File beanDir;
  private String templatesDir;
  /**
   * Reused for the descriptor parse in generateBeans; the Anakia JDOM factory set in the
   * constructor decides which element objects reach the template.
   */
  private SAXBuilder builder;

  /**
   * <code>TEMPLATE_NAME</code> field
   */
  private static final String TEMPLATE_NAME = "xmlBean.vsl";

  /**
   * <p>Bean Generator Constructor.</p>
   */
  public BeanGeneratorTask() throws Exception
  {
    super();
    builder = new SAXBuilder();
    builder.setFactory(new AnakiaJDOMFactory());
  }

  /**
   * Accessor for descriptorFile field.
   *
   * @return descriptorFile
   */
  private File getDescriptorFile()
  {
    return descriptorFile;
  }

  /**
   * Accessor for descriptorFile field.
   *
   * @param descriptorFile
   */
  public void setDescriptorFile(File descriptorFile)
  {
    this.descriptorFile = descriptorFile;
  }

  /**
   * Accessor for beanPackage field.
   *
   * @return beanPackage
   */
  private String getBeanPackage()
  {
    return beanPackage;
  }

  /**
   * Accessor for beanPackage field.
   *
   * @param basePackage
   */
  public void setBeanPackage(String basePackage)
  {
    this.beanPackage = basePackage;
  }

  /**
   * Accessor for srcDir field.
   *
   * @return srcDir
   */
  private File getSrcDir()
  {
    return srcDir;
  }

  /**
   * Accessor for srcDir field.
   *
   * @param srcDir
   */
  public void setSrcDir(File srcDir)
  {
    this.srcDir = srcDir;
  }

  /**
   * Accessor for templatesDir field.
   *
   * @return templatesDir
   */
  private String getTemplatesDir()
  {
    return templatesDir;
  }

  /**
   * Accessor for templatesDir field.
   *
   * @param templatesDir
   */
  public void setTemplatesDir(String templatesDir)
  {
    this.templatesDir = templatesDir;
  }

  /**
   * <p>Check the Attributes</p>
   * <p>Initializes the Velocity Engine and generates the beans</p>
   *
   * @throws BuildException
   */
  public void execute() throws BuildException
  {
    // Initialize the Velocity Engine
    if (this.templatesDir == null) throw new BuildException("Attribute templatesDir is mandatory.");
    else
    {
      // The engine is reset and initialized through static calls, so every task instance shares
      // it; any failure is printed and rethrown as a BuildException with a fixed message that
      // drops the cause.
      try
      {
          File dir = new File(this.templatesDir);
          VelocityTemplate.resetEngine();
          VelocityTemplate.initVelocityEngine2(dir, "file, classpath");
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
        throw new BuildException("Initialization of Velocity Engine failed.");
      }
    }
    // Validates descriptorFile
    if (this.descriptorFile == null) throw new BuildException("Attribute descriptorFile is mandatory.");
    // Validates beanPackage
    if (this.beanPackage == null) throw new BuildException("Attribute beanPackage is mandatory.");
    // Only letters and dots pass, so digits, underscores or $ are rejected, while leading,
    // trailing or doubled dots still match, e.g. "a..b".
    if (!Pattern.matches("[A-Za-z\\.]+", this.beanPackage)) throw new BuildException("Attribute beanPackage is invalid.");
    // Validates srcDir
    if (this.srcDir == null) throw new BuildException("Attribute srcDir is mandatory.");
    // Validates beanDir
    this.beanDir = new File(this.srcDir, this.beanPackage.replace('.', '/'));
    // An existing plain file at that path is refused; a missing directory is created with its
    // parents, and a failed mkdirs stops the build.
    if (this.beanDir.exists() && !this.beanDir.isDirectory()) throw new BuildException("beanPackage points to a path that does not resolve to a directory.");
    if (!this.beanDir.exists() && !this.beanDir.mkdirs()) throw new BuildException("Directory " + beanDir.getAbsolutePath() + " could not be created.");
    this.log("Starting...");
    this.generateBeans();
    this.log("Generating beans to " + this.srcDir.getAbsolutePath() + "/" + this.beanPackage.replace('.', '/') + "/");
  }

  /**
   * <p>Generates the beans into the beanDir</p>
   * <p>Iterates all elements in the xml descriptor</p>
   *
   * @throws BuildException
   */
  private void generateBeans() throws BuildException
  {
    try
    {
      this.log("Reading " + this.descriptorFile);
      Document doc = builder.build(this.descriptorFile);
      Element root = doc.getRootElement();
      // Types are looked for first with no namespace, then in the root's own namespace, so both an
      // unqualified descriptor and one whose elements share the root's namespace are covered;
      // finding none either way ends the build.
      List types = root.getChildren("complexType");
      if (types.isEmpty()) types = root.getChildren("complexType", root.getNamespace());
      if (types.isEmpty()) throw new BuildException("No Types where found in the file.");
      Iterator iterator = types.iterator();
      while (iterator.hasNext())
      {
        Element element = (Element) iterator.next();
        // Each file is named after the type's name attribute, e.g. "Order" gives Order.java, and a
        // later type with the same name overwrites it; a missing name attribute makes concat
        // throw, which the generic catch below reports.
        File file = new File(this.beanDir, element.getAttributeValue("name").concat(".java"));
        this.writeBean(element, file);
      }
    }
    catch (JDOMException e)
    {
      // For a parse error wrapped by JDOM, the SAX line and column are printed to standard output
      // to locate it in the descriptor; other causes print a stack trace, and every case ends in
      // the same BuildException.
      if(e.getCause() != null)
      {
        java.lang.Throwable t = e.getCause();
        if (t instanceof SAXParseException)
        {
          System.out.println("");
          System.out.println("Error: " + t.getMessage());
          System.out.println("       Line: " + ((SAXParseException) t).getLineNumber() + " Column: " + ((SAXParseException) t).getColumnNumber());
          System.out.println("");
        }
        else t.printStackTrace();
      } else e.printStackTrace();
      throw new BuildException("Generation failed.");
    }
    catch (java.lang.Exception e)
    {
      // Any other exception, including one from writing a bean, ends the loop, so types after the
      // failing one are not generated.
      e.printStackTrace();
      throw new BuildException("Generation failed with exception " + e.getClass() + ": " + e.getLocalizedMessage() + ".");
    }
  }

  /**
   * <p>Writes the root Element to the specified File</p>
   *
   * @param root
   * @param file
   * @throws Exception
   */
  private void writeBean(Element root, File file) throws Exception
  {
    VelocityTemplate template = new VelocityTemplate(TEMPLATE_NAME);
    this.populateContext(template, root);
    try {
      FileWriter writer = new FileWriter(file);  
      // The writer is flushed and closed even when rendering fails, so a partial file can remain;
      // only a FileNotFoundException from opening the file is logged and skipped, letting the loop
      // continue with the next type.
      try { template.renderTo(writer); writer.flush(); } 
      finally { writer.close(); }
      this.log("Done: " + file);
    }
    catch(FileNotFoundException e) { this.log(e.getMessage(), Project.MSG_ERR); }
  }

  /**
   * <p>Populates the context</p>
   *
   * @param template
   * @param root
   */
  private void populateContext(VelocityTemplate template, Element root)
  {
    // These five names are what the template sees; className repeats the root's name attribute,
    // and now is a new ExtendedDate made for each bean.
    template.putValue("root", root);
    template.putValue("className", root.getAttributeValue("name"));
    template.putValue("package", this.beanPackage);
    template.putValue("now", new ExtendedDate());
    template.putValue("util", new Util());
  }

  /**
   * The helper the template calls as $util.
   */
  public static final class Util
        {

          public static String capitalize(String value)
          {
            // Upper-cases only the first character, e.g. "orderId" gives "OrderId"; an empty
            // string throws StringIndexOutOfBoundsException.
            return (String.valueOf(value.charAt(0))).toUpperCase() + value.substring(1);
          }

          public static String toUpperCase(String value)
          {
            return value.toUpperCase();
          }

          /**
           * A namespace prefix is dropped first, e.g. "xs:integer" becomes "integer" and maps to
           * int; date types map to ExtendedDate, decimal to float, the integer family to int, the
           * string types to String, and Java primitive names pass through; any other name is
           * treated as a generated bean and qualified with javaPackage unless that is empty, e.g.
           * "Order" with "com.x" gives "com.x.Order".
           */
          public static String toJavaType(String type, String javaPackage)
          {
            if (type == null) return null;
            if (type.indexOf(':') != -1) type = type.substring(type.lastIndexOf(':') + 1);
            if (type.equals("date")) return "unnamed.ExtendedDate";
            if (type.equals("dateTime")) return "unnamed.ExtendedDate";
            if (type.equals("decimal")) return "float";
            if (type.equals("integer")) return "int";
            if (type.equals("negativeInteger")) return "int";
            if (type.equals("nonNegativeInteger")) return "int";
            if (type.equals("nonPositiveInteger")) return "int";
            if (type.equals("normalizedString")) return "java.lang.String";
            if (type.equals("positiveInteger")) return "int";
            if (type.equals("string")) return "java.lang.String";
            if (type.equals("byte")) return type;
            if (type.equals("char")) return type;
            if (type.equals("short")) return type;
            if (type.equals("int")) return type;
            if (type.equals("long")) return type;
            if (type.equals("float")) return type;
            if (type.equals("double")) return type;
            if (type.equals("boolean")) return type;
            if (StringUtils.isEmpty(javaPackage)) return type;
            return javaPackage + "." + type;
          }

          public static String toDecapitalizedName(String value)
          {
            return (String.valueOf(value.charAt(0))).toLowerCase() + value.substring(1);
          }

          /**
           * Returns source text that converts a String variable to the type toJavaType picks, e.g.
           * ("v", "xs:int") gives "Integer.parseInt(v)"; string types return the variable
           * unchanged, a null type throws, and any other type, such as a bean name, returns null.
           */
          public static String toParseExpression(String variable, String type)
          {
            if (type.indexOf(':') != -1) type = type.substring(type.lastIndexOf(':') + 1);
            if (type.equals("date")) return "new unnamed.ExtendedDate(" + variable + ")";
            if (type.equals("dateTime")) return "new unnamed.ExtendedDate(" + variable + ")";
            if (type.equals("decimal")) return "Float.parseFloat(" + variable + ")";
            if (type.equals("integer")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("negativeInteger")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("nonNegativeInteger")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("nonPositiveInteger")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("normalizedString")) return variable;
            if (type.equals("positiveInteger")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("string")) return variable;
            if (type.equals("byte")) return "Byte.parseByte(" + variable + ")";
            if (type.equals("char")) return "String.valueOf(" + variable + ").charAt(0)";
            if (type.equals("short")) return "Short.parseShort(" + variable + ")";
            if (type.equals("int")) return "Integer.parseInt(" + variable + ")";
            if (type.equals("long")) return "Long.parseLong(" + variable + ")";
            if (type.equals("float")) return "Float.parseFloat(" + variable + ")";
            if (type.equals("double")) return "Double.parseDouble(" + variable + ")";
            if (type.equals("boolean")) return "Boolean.valueOf(" + variable + ")";
            return null;
          }

        }

}
