package unnamed;

import java.awt.Container;

import com.jgoodies.forms.layout.FormLayout;

/**
 * Where the columns and rows of a container laid out by a ColumnRowLayout start, in pixels.
 */
public final class GridLayoutInfo {

    /** Left edge of each column, then the right edge of the last one. */
    public final int[] xs;

    /** Top edge of each row, then the bottom edge of the last one. */
    public final int[] ys;

    private GridLayoutInfo(int[] xs, int[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    public static GridLayoutInfo measure(Container container) {
        // This throws ClassCastException unless the container uses a ColumnRowLayout. The origins
        // are computed for the container's current size.
        FormLayout.LayoutInfo info = ((ColumnRowLayout) container.getLayout()).getLayoutInfo(container);
        return new GridLayoutInfo(info.columnOrigins, info.rowOrigins);
    }

    public int x() {
        return xs[0];
    }

    public int y() {
        return ys[0];
    }

    public int width() {
        // There is one more origin than there are columns, so the last minus the first is the
        // width. For example, origins 5, 50 and 120 give 115.
        return xs[xs.length - 1] - xs[0];
    }

    public int height() {
        return ys[ys.length - 1] - ys[0];
    }
}
