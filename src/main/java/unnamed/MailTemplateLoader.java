package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jdom.JDOMException;

/**
 * Loads email templates and news items from XML resources found at path + name + ".xml".
 */
public abstract class MailTemplateLoader
{

    /**
     * Used in <code>loadTemplate(String)</code> for the
     * actual loading.
     */
    public static final String TEMPLATE_PREFIX = "mailTemplate_";

    /**
     * Loads the email template from the class path.
     * Will assume the normal template prefix for template filenames.
     *
     * @param name  Name of the template to load.
     */
    public final EmailDefinition loadTemplate(String name) throws IOException, JDOMException
    {
        // Uses the default prefix, and no footer is added when the template has none.
        return loadTemplate(name, TEMPLATE_PREFIX, (File) null);
    }

    /**
     * Loads the email template from the class path.
     *
     * @param name  Name of the template to load.
     * @param path  Prefix of the template to load.
     */
    public final EmailDefinition loadTemplate(String name, String path) throws IOException, JDOMException
    {
        return loadTemplate(name, path, (File) null);
    }

    /**
     * Loads the email template from the class path.
     *
     * @param name  Name of the template to load.
     * @param path  Prefix of the template to load.
     * @param defaultFooter  File read as footer when the template has none.
     */
    public static EmailDefinition loadTemplate(String name, String path, File defaultFooter)
            throws IOException, JDOMException
    {
        XmlBuilder builder = new XmlBuilder(false);
        // Without an encoding argument, the resource is read as ISO-8859-1.
        builder.parse(new InputStreamReader(ResourceLoader3.open(path + name + ".xml"), "ISO-8859-1"));
        EmailDefinition d = new EmailDefinition(builder.document.getRootElement());
        // The footer file is only read when the template itself has no footer.
        if (!d.footerPresent && defaultFooter != null) {
            d.setFooter(FileUtils.readFileToString(defaultFooter));
        }
        return d;
    }

    /**
     * Loads the XML News item from the class path.
     *
     * @param  name  Name of the template to load.
     * @param  path  Prefix of the template to load.
     */
    public static NewsItem loadXmlTemplate(String name, String path)
            throws IOException, JDOMException
    {
        XmlBuilder builder = new XmlBuilder(false);
        builder.parse(new InputStreamReader(ResourceLoader3.open(path + name + ".xml"), "ISO-8859-1"));
        NewsItem d = new NewsItem(builder.document.getRootElement());
        return d;
    }

    /**
     * Loads the email template from the class path.
     *
     * @param name        Name of the template to load.
     * @param path        Prefix of the template to load.
     * @param defaultFooter  File read as footer when the template has none.
     * @param encoding    Name of the encoding to use
     */
    public static EmailDefinition loadTemplate(String name, String path, File defaultFooter, String encoding)
            throws IOException, JDOMException
    {
        XmlBuilder builder = new XmlBuilder(false);
        builder.parse(new InputStreamReader(ResourceLoader3.open(path + name + ".xml"), encoding));
        EmailDefinition d = new EmailDefinition(builder.document.getRootElement());
        if (!d.footerPresent && defaultFooter != null) {
            d.setFooter(FileUtils.readFileToString(defaultFooter));
        }
        return d;
    }

    /**
     * Loads the XML News item from the class path.
     *
     * @param name    Name of the template to load.
     * @param path    Path of the template to load.
     * @param encoding   Name of the encode to use
     */
    public static NewsItem loadXmlTemplateWithEncoding(String name, String path, String encoding)
            throws IOException, JDOMException
    {
        XmlBuilder builder = new XmlBuilder(false);
        builder.parse(new InputStreamReader(ResourceLoader3.open(path + name + ".xml"), encoding));
        NewsItem d = new NewsItem(builder.document.getRootElement());
        return d;
    }
}
