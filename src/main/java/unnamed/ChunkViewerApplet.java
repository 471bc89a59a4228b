/*
 * Hosts a ProgressFileStream inside the applet's content and sets it up from applet parameters in
 * init. File opening and resets also go through that one component, so the applet and its display
 * share a single progress instance.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ChunkViewerApplet extends NamedApplet
{
    public ProgressFileStream progress = new ProgressFileStream();

    public ChunkViewerApplet()
    {
        this.content.add(this.progress);
    }

    public InputStream openStream(final File file) throws IOException
    {
        return this.progress.openFile(file);
    }

    public void reset()
    {
        // Clears the progress value, then invalidates and repaints the applet so the cleared state
        // is drawn.
        this.progress.resetValue();
        this.invalidate();
        this.repaint();
    }

    @Override
    public final void init()
    {
        // The named parameters are read only after the superclass init has run.
        super.init();

        this.progress.setCount(super.getParameter("arc"));
        this.progress.setSegments(super.getParameter("chunks"));
        this.progress.setMargin(super.getParameter("depth"));
        this.progress.setShowText(super.getParameter("drawLabel"));
        this.progress.setGap(super.getParameter("spacing"));
        this.progress.invalidate();
        this.progress.repaint();
    }
}
