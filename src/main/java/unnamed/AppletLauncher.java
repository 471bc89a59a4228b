/*
 * Applet entry point whose lifecycle methods must run in the platform order init, start, stop,
 * destroy. init copies page parameters into a map, with default strings for the optional ones, and
 * derives two endpoints from the code base. It hands that map to BeanInitializer and fetches the
 * platform MBean server when exposeMbeans is set. start builds the submission panel on the event
 * thread from the stored "emitente" parameter and then registers a LogLevelSetter MBean. stop
 * unregisters that MBean, and destroy resets BeanInitializer. Every method logs exceptions at
 * debug level and swallows them.
 */
package unnamed;

import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public final class AppletLauncher extends JApplet
{

	private static final long serialVersionUID = 3180126021885570986L;
	private MBeanServer mbeanServer;
	private ObjectName loggerObjectName;
	/**
	 * Read once in init, this flag decides whether start and stop use mbeanServer, which stays
	 * null when the flag is false.
	 */
	private boolean exposeMbeans;

	public AppletLauncher()
	{
	}

	@Override
	public final void init()
	{
		Map parameters;
		
		try
		{
			URL url = getCodeBase();
			parameters = new HashMap();
			// A parameter the page omits falls back to a fixed string; for example, a missing
			// "validate" is stored as "true".
			parameters.put("validate", getParameter("validate") != null ? getParameter("validate") : "true");
			parameters.put("logToServer", getParameter("logToServer") != null ? getParameter("logToServer") : "false");
			// The endpoints use the applet's code base, with its port only when it names one.
			String root = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort());
			parameters.put("uploadEndpoint", root + "/enviarSaftApplet.action");
			parameters.put("logEndpoint", root + "/enviarSaftAppletLog.action");
			parameters.put("emitente", getParameter("emitente"));
			// The default validation level is stored as the string "2", not as a number.
			parameters.put("validationLevel", getParameter("validationLevel") != null ? getParameter("validationLevel") : String.valueOf(2));
			parameters.put("exposeMbeans", getParameter("exposeMbeans") != null ? getParameter("exposeMbeans") : "false");
			parameters.put("anosIndisponiveis", getParameter("anosIndisponiveis") != null ? getParameter("anosIndisponiveis") : "");
			// Parâmetros para o JNLP
			parameters.put("codebase_lookup", getParameter("codebase_lookup"));
			parameters.put("java_arguments", getParameter("java_arguments"));
			parameters.put("cache_option", getParameter("cache_option"));
			parameters.put("separate_jvm", getParameter("separate_jvm"));
			
			// Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes"
			// or "1" leaves MBeans unexposed.
			exposeMbeans = Boolean.valueOf((String)parameters.get("exposeMbeans")).booleanValue();
			BeanInitializer.init(parameters);
			if(exposeMbeans)
				mbeanServer = ManagementFactory.getPlatformMBeanServer();
		}
		catch (Exception exc)
		{
			Logger2.getInstance().debug("", exc);
		}
	}

	@Override
	public final void start()
	{
		try
		{
			// invokeAndWait blocks until the panel is in place, so MBean registration below
			// happens only after the UI is built. An exception thrown inside run arrives wrapped
			// in InvocationTargetException and is logged by the catch.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public final void run()
				{
					SaftFilePanel filePanel = SubmissionWindows.openSubmissionWindow((String)BeanInitializer.getInstance().parameters.get("emitente"));
					// A panel left from an earlier start is replaced, not doubled.
					AppletLauncher.this.getContentPane().removeAll();
					AppletLauncher.this.add(filePanel);
				}
			});
			if(exposeMbeans)
			{
				// The object name is fixed, so a previous registration is removed first; otherwise
				// a second start would fail with InstanceAlreadyExistsException.
				if(loggerObjectName != null)
					mbeanServer.unregisterMBean(loggerObjectName);
				loggerObjectName = ObjectName.getInstance("pt.at.factemicli:type=LoggerLevelSetterMBean,name=LoggerLevelSetter");
				mbeanServer.registerMBean(new LogLevelSetter(), loggerObjectName);
				Logger2.getInstance().trace("Exposed MBean LoggerLevelSetter");
			}
		}
		catch(Exception exc)
		{
			Logger2.getInstance().debug("", exc);
		}
	}

	@Override
	public final void stop()
	{
		try
		{
			if(exposeMbeans)
			{
				mbeanServer.unregisterMBean(loggerObjectName);
				// Clearing the name lets the next start skip its unregister step.
				loggerObjectName = null;
			}
		}
		catch(Exception exc)
		{
			Logger2.getInstance().debug("", exc);
		}
	}

	@Override
	public final void destroy()
	{
		try
		{
			// mbeanServer and loggerObjectName are dropped after the reset, so a later init starts
			// from a blank state.
			BeanInitializer.reset();
			mbeanServer = null;
			loggerObjectName = null;
		}
		catch(Exception exc)
		{
			Logger2.getInstance().debug("", exc);
		}
	}
}
