/*
 * Renders Velocity templates through one shared engine that initVelocityEngine2 builds once from
 * static settings; setting the cache flag or the macro library is rejected once the engine exists.
 * Each instance holds either a template loaded by name or raw template text, plus a
 * VelocityContext preloaded with helper objects, and render or renderTo merges that context into
 * output. saveContext parks the context in an Options attribute, and loadContext restores it on
 * another instance. resetEngine drops the engine so it can be built again.
 */
package unnamed;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;

import org.jdom.output.Format;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.anakia.OutputWrapper;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.EventCartridge;

public class VelocityTemplate
{
    private static VelocityEngine engine;
    private static VelocityLogSystem logSystem;
    private static String macroLibrary;
    private static int parserPoolSize;
    private static TemplateUtil utilities;
    private static OutputWrapper xmlOutput;
    private Template template;
    private String templateSource;
    public VelocityContext context;
    private static boolean eventHandlersEnabled;
    private static boolean cacheDisabled;

    public VelocityTemplate(String s)
        throws Exception
    {
        this(s, true);
    }

    /**
     * With flag true, s is a template name; if the engine cannot find it and a file loader path
     * other than "." is set, the path is put in front, so "page.vm" with path "/tpl" becomes
     * "/tpl/page.vm". With flag false, s is template text and is parsed again on every render.
     */
    public VelocityTemplate(String s, boolean flag)
        throws Exception
    {
        if(engine == null)
            throw new RuntimeException("Engine not initialized. Call initVelocityEngine first!");
        if(flag)
        {
            String s1;
            if(!engine.templateExists(s) && (s1 = (String)engine.getProperty("file.resource.loader.path")) != null && !s1.equals("."))
                s = s1 + "/" + s;
            template = engine.getTemplate(s);
        } else
        {
            templateSource = s;
        }
        initContext();
    }

    public final void putValue(String s, Object obj)
    {
        // A null value is skipped, so an earlier value under the same key stays visible to the
        // template.
        if(obj != null)
            context.put(s, obj);
    }

    public final void removeValue(String s)
    {
        context.remove(s);
    }

    public final void saveContext(Options options)
    {
        options.setAttribute("velocityContext", context);
    }

    public final void loadContext(Options options)
    {
        VelocityContext velocitycontext;
        // The saved context is used only if present, and it is the same object, so later puts on
        // this instance change the saved one too.
        if((velocitycontext = (VelocityContext)options.getAttribute("velocityContext")) != null)
            context = velocitycontext;
    }

    public static void clearSavedContext(Options options)
    {
        options.removeAttribute("velocityContext");
    }

    public final String render()
        throws Exception
    {
        StringWriter stringwriter = new StringWriter();
        renderTo(stringwriter);
        return stringwriter.getBuffer().toString();
    }

    public final void renderTo(Writer writer)
        throws Exception
    {
        // A loaded template takes precedence over template text; with neither set, nothing is
        // written.
        if(template != null)
            template.merge(context, writer);
        else
        if(templateSource != null)
            engine.evaluate(context, writer, "VELOCITY", templateSource);
    }

    /**
     * Builds a fresh context holding the shared helpers, with Q holding a double-quote character
     * for templates. The event handler and the req resolver are attached only if
     * eventHandlersEnabled is set at that moment, so changing the flag later affects only new
     * contexts.
     */
    public final void initContext()
    {
        context = null;
        context = newContext();
        context.put("util", utilities);
        context.put("xmlout", xmlOutput);
        context.put("Q", "\"");
        if(eventHandlersEnabled)
        {
            EventCartridge eventcartridge = new EventCartridge();
            eventcartridge.addEventHandler(new ReferenceInsertionHandler());
            eventcartridge.attachToContext(context);
            context.put("req", new RequestParamResolver());
        }
    }

    public static VelocityContext newContext()
    {
        return new VelocityContext();
    }

    public static void setLogEnabled(boolean flag)
    {
        logSystem.setEnabled(flag);
    }

    public static void setCacheDisabled(boolean flag)
    {
        if(engine != null)
        {
            throw new RuntimeException("Engine has already been initialized. Call this method before initVelocityEngine()");
        } else
        {
            cacheDisabled = flag;
            return;
        }
    }

    public static void setEventHandlersEnabled(boolean flag)
    {
        eventHandlersEnabled = flag;
    }

    public static void setMacroLibrary(String s)
    {
        if(engine != null)
            throw new RuntimeException("Este m\u00e9todo deve ser invocado ANTES do initVelocityEngine!");
        macroLibrary = s;
    }

    /**
     * Passing false drops the log system for good, so initVelocityEngine2 passes none and
     * setLogEnabled has no object to act on; passing true changes nothing.
     */
    public static void setLogSystemActive(boolean flag)
    {
        if(!flag)
            logSystem = null;
    }

    /**
     * The default of -1 leaves the parser pool size to Velocity's own setting.
     */
    public static void setParserPoolSize(int i)
    {
        parserPoolSize = i;
    }

    /**
     * The second argument lists the resource loaders to use, and file, classpath and war each get
     * a class here. The static settings are read at this point, so their setters must run first.
     */
    public static synchronized void initVelocityEngine2(File file, String s)
        throws Exception
    {
        if(engine != null)
            throw new RuntimeException("Engine has already been initialized!");
        engine = new CachingVelocityEngine();
        engine.setProperty("resource.loader", s);
        engine.setProperty("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
        if(file != null)
            engine.setProperty("file.resource.loader.path", FileUtils.normalizePath(file.getPath()));
        engine.setProperty("classpath.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        engine.setProperty("war.resource.loader.class", WarResourceLoader2.class.getName());
        if(cacheDisabled)
        {
            engine.setProperty("file.resource.loader.cache", "false");
        } else
        {
            engine.setProperty("file.resource.loader.cache", "true");
            // A check interval of 0 tells Velocity never to check cached files for changes.
            engine.setProperty("file.resource.loader.modificationCheckInterval", "0");
        }
        engine.setProperty("runtime.log.invalid.references", "true");
        engine.setProperty("velocimacro.library", macroLibrary);
        engine.setProperty("velocimacro.permissions.allow.inline.local.scope", "true");
        engine.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");
        if(parserPoolSize != -1)
            engine.setProperty("parser.pool.size", String.valueOf(parserPoolSize));
        // Sets the single shared XML output wrapper to raw formatting with ISO-8859-1 encoding,
        // which every context sees as xmlout.
        xmlOutput.setFormat(Format.getRawFormat().setEncoding("ISO-8859-1"));
        if(logSystem != null)
            engine.setProperty("runtime.log.logsystem", logSystem);
        engine.init();
    }

    /**
     * Only clears the reference so the engine can be initialized again; templates already loaded
     * by instances stay in place.
     */
    public static synchronized void resetEngine()
    {
        engine = null;
    }

    static 
    {
        logSystem = new VelocityLogSystem();
        macroLibrary = "";
        parserPoolSize = -1;
        utilities = new TemplateUtil();
        xmlOutput = new OutputWrapper();
        eventHandlersEnabled = true;
        cacheDisabled = false;
    }
}
