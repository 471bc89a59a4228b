package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Applet whose visible content sits in a PaddedPanel and which can be found by name through a
 * shared static registry.
 */
public class NamedApplet extends Applet
{

    /**
     * Handles identifiers for each applet.
     */
    public static final Hashtable registry = new Hashtable();

    /**
     * Looks up a registered applet by its name.
     *
     * @param target    Name of the applet
     */
    public static NamedApplet lookup(String target)
    {
        return (NamedApplet)registry.get(target);
    }

    /**
     * The content panel to be used for padding.
     */
    public PaddedPanel content;

    /************************************************************************
     *      Constructors
     ************************************************************************/

    /**
     * Creates a new instance using a BorderLayout.
     */
    public NamedApplet()
    {
        this(new BorderLayout());
    }

    /**
     * Creates a new instance using the layout.
     *
     * @param   manager Layout to be applied
     */
    public NamedApplet(LayoutManager manager)
    {
        setLayout(manager);
        // The content panel is built here, so init, setBounds and the apply methods all rely on it
        // being present.
        add(content = new PaddedPanel());
    }

    public void destroy()
    {
        // After destroy the content field is null; paint checks for this, but setBounds and the
        // apply methods do not.
        this.remove(content);
        content = null;
    }

    public final Container getContent()
    {
        return content;
    }

    /************************************************************************
     *      Parameters propagation
     ************************************************************************/

    public void paint(Graphics g)
    {
        // Skips painting once destroy has cleared the content panel.
        if(content == null) return;
        content.paint(g);
    }

    /**
     *   Applies the applet parameters to this applet and its content panel.
     */
    public void init()
    {
        // Order matters: the name is registered first, then the colours and font, which also reach
        // the content panel.
        setName(getParameter("name"));
        applyBackground(getParameter("background"));
        applyForeground(getParameter("foreground"));
        applyFont(getParameter("font"));
        content.setPaddingText(getParameter("padding"));
        content.setBorderTitle(getParameter("border"));
        // Copies the applet bounds, including its x and y, onto the content panel.
        content.setBounds(getBounds());
    }

    /**
     *      Propagates the call.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
        // The content panel gets the same x and y as the applet, not an offset of zero.
        content.setBounds(x, y, w, h);
    }

    /**
     *      Propagates the call the underlying panel, and fires a repaint to
     *      the applet.
     */
    public final void applyFont(String fontName)
    {
        // An unparsable or missing font name keeps the current font.
        super.setFont(FontParser.parseFontOrDefault(fontName, getFont()));
        content.setFont(this.getFont());
        this.invalidate();
        this.repaint();
    }

    /**
     *      Propagates the call the underlying panel, and fires a repaint to
     *      the applet.
     */
    public final void applyBackground(String background)
    {
        // A missing or unparsable value falls back to white.
        Color backColor = ColorUtils.parseColor(background, Color.white);
        super.setBackground(backColor);
        content.setBackground(backColor);
        this.invalidate();
        this.repaint();
    }

    /**
     *      Propagates the call the underlying panel, and fires a repaint to
     *      the applet.
     */
    public final void applyForeground(String foreground)
    {
        // A missing or unparsable value falls back to black.
        Color foreColor = ColorUtils.parseColor(foreground, Color.black);
        super.setForeground(foreColor);
        content.setForeground(foreColor);
        this.invalidate();
        this.repaint();
    }

    /**
     *      Assigns a name to the component and registers it in the table.
     */
    public void setName(String name)
    {
        // A null or empty name is ignored, so the applet keeps its old name and is not registered.
        if (name == null || name.equals("")) return;
        super.setName(name);
        registry.put(name, this);
    }
}
