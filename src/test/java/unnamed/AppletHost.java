/*
 * Runs an applet outside a browser. open turns command-line arguments into a parameter map and an
 * applet instance made by reflection. The constructor installs itself as the applet's stub and
 * builds the frame on the event thread. It then calls init and start on the calling thread and
 * shows the frame. Closing the window leads to close, which stops and destroys the applet.
 */
package unnamed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the browser's part for an applet: its code base and its parameters, a frame to show it in,
 * init and start, and stop and destroy when the frame is closed.
 * Start: AppletHost applet-class code-base [name=value ...] (width and height size the applet).
 */
public final class AppletHost implements AppletStub {

    public final Applet applet;

    public final JFrame frame;

    private final URL codeBase;

    private final Map parameters;

    private boolean active;

    public static void main(String[] args) throws Exception {
        open(args);
    }

    public static AppletHost open(String... args) throws Exception {
        Map parameters = new HashMap();
        // Arguments from index 2 on are split at their first '='; an argument without '=' gives
        // indexOf -1, and substring(0, -1) throws.
        for (int i = 2; i < args.length; i++) {
            int equals = args[i].indexOf('=');
            parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        // The class is loaded by name and needs an accessible no-argument constructor; a class
        // that is not an Applet fails at the cast.
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        return new AppletHost(applet, new URL(args[1]), parameters);
    }

    public AppletHost(final Applet applet, URL codeBase, Map parameters) throws Exception {
        this.applet = applet;
        this.codeBase = codeBase;
        this.parameters = parameters;
        this.frame = new JFrame(applet.getClass().getSimpleName());
        // The stub is set before init so the applet can already read its parameters and code base
        // there.
        applet.setStub(this);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The close button does nothing by itself; the listener sends it to close, so the
                // applet is stopped and destroyed before the frame is disposed.
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        close();
                    }
                });
                frame.add(applet);
                // Only width is checked, and height is then parsed too, so width without height
                // makes parseInt fail on null.
                if (getParameter("width") != null) {
                    appletResize(Integer.parseInt(getParameter("width")), Integer.parseInt(getParameter("height")));
                }
                frame.pack();
            }
        });
        // init and start run between the two event-thread steps; the second pack takes in what the
        // applet added in init.
        applet.init();
        applet.start();
        active = true;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /** Stops and destroys the applet and closes its frame, as a browser leaving the page. */
    public void close() {
        // active turns false first, so isActive already reports the applet as stopped while stop
        // and destroy run.
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        // There is no separate page, so the document base is the code base.
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    public AppletContext getAppletContext() {
        // An applet that asks for its context gets null.
        return null;
    }

    public void appletResize(int width, int height) {
        // Setting the preferred size alone would not resize a packed frame, so the frame is packed
        // again to fit.
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }
}
