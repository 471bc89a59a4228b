package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

import com.jgoodies.forms.layout.FormLayout;

/**
 * Lays components out in a grid of columns and rows given in the encoded form
 * "default, $lcgap, 48dlu" (sizes in px, dlu, pt, in, mm or cm; default, pref, min, fill and grow
 * keywords; n*(...) repeats). Components are placed with CellConstraints. The layout arithmetic is
 * handed on to the served form layout.
 */
public final class ColumnRowLayout implements LayoutManager2, Serializable {

    /**
     * Every size, position, group and constraint lives in this FormLayout; this class only
     * converts its own spec and constraint types into the library's.
     */
    private final FormLayout delegate;

    public ColumnRowLayout(String columns, String rows) {
        delegate = new FormLayout(columns, rows);
    }

    public ColumnRowLayout(ComponentSpec[] columns, RowSpec[] rows) {
        // Starts with no columns or rows; the loops add them in array order, as addItem and append
        // would one by one.
        delegate = new FormLayout(new com.jgoodies.forms.layout.ColumnSpec[0], new com.jgoodies.forms.layout.RowSpec[0]);
        for (int i = 0; i < columns.length; i++) {
            addItem(columns[i]);
        }
        for (int i = 0; i < rows.length; i++) {
            append(rows[i]);
        }
    }

    /** Appends a column. */
    public void addItem(ComponentSpec column) {
        // The column reaches the library only as its encoded text, so whatever encode() leaves out
        // is not laid out.
        delegate.appendColumn(com.jgoodies.forms.layout.ColumnSpec.decode(column.encode()));
    }

    /** Appends a row. */
    public void append(RowSpec row) {
        // As with columns, only the row's encoded text is passed on.
        delegate.appendRow(com.jgoodies.forms.layout.RowSpec.decode(row.encode()));
    }

    /** The row (from 1), as the same instance RowSpec.parse gives for its encoded form. */
    public RowSpec getRowSpec(int row) {
        return RowSpec.getOrCreate(delegate.getRowSpec(row).encode());
    }

    /** Adds the column (from 1) to the last column group (makes one if none): grouped columns get one width. */
    public void groupColumn(int column) {
        delegate.addGroupedColumn(column);
    }

    /** Adds the row (from 1) to the last row group (makes one if none): grouped rows get one height. */
    public void groupRow(int row) {
        delegate.addGroupedRow(row);
    }

    /** Where the columns and rows start in the container at its current size, without moving anything. */
    FormLayout.LayoutInfo getLayoutInfo(Container parent) {
        return delegate.getLayoutInfo(parent);
    }

    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    public int getRowCount() {
        return delegate.getRowCount();
    }

    public void addLayoutComponent(Component component, Object constraints) {
        // Text is parsed into CellConstraints first. Any other type fails the cast below with
        // ClassCastException, and null fails with NullPointerException.
        if (constraints instanceof String) {
            constraints = new CellConstraints((String) constraints);
        }
        delegate.addLayoutComponent(component, ((CellConstraints) constraints).toDelegate());
    }

    public void addLayoutComponent(String name, Component component) {
        // A name alone gives no cell to put the component in, so this form always throws.
        throw new UnsupportedOperationException("Use #addLayoutComponent(Component, Object) instead.");
    }

    public void removeLayoutComponent(Component component) {
        delegate.removeLayoutComponent(component);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return delegate.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return delegate.preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return delegate.maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container parent) {
        return delegate.getLayoutAlignmentX(parent);
    }

    public float getLayoutAlignmentY(Container parent) {
        return delegate.getLayoutAlignmentY(parent);
    }

    public void invalidateLayout(Container target) {
        delegate.invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        delegate.layoutContainer(parent);
    }

    /**
     * Measures one size of a component through a cache of component sizes.
     */
    public abstract static class SizeMeasure implements LayoutValue {

        /**
         * Every measure reads component sizes through this cache, never from the component
         * directly.
         */
        public final DimensionCache cache;

        SizeMeasure(DimensionCache cache, ColumnRowLayout$1 accessor) {
            this.cache = cache;
        }
    }

    /**
     * The four measures differ only in which cached size (minimum or preferred) and which side
     * (height or width) they return.
     */
    public static final class MinHeight extends SizeMeasure {
        private MinHeight(DimensionCache cache) {
            super(cache, null);
        }
        /**
         * Minimum height, read through the cache so repeated layouts query the component once.
         */
        public final int measure(Component component) {
            return cache.getCachedMinimumSize(component).height;
        }
        public MinHeight(DimensionCache cache, ColumnRowLayout$1 accessor) {
            this(cache);
        }
    }

    public static final class MinWidth extends SizeMeasure {
      private MinWidth(DimensionCache cache) { super(cache, null); }
      /**
       * Minimum width, taken from the cache instead of asking the component each time.
       */
      public final int measure(Component component) {
        return cache.getCachedMinimumSize(component).width;
      }
      public MinWidth(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
    }

    public static final class PrefHeight extends SizeMeasure {
      private PrefHeight(DimensionCache cache) { super(cache, null); }
      /**
       * Preferred height, taken from the cache instead of asking the component each time.
       */
      public final int measure(Component component) {
        return cache.getCachedPreferredSize(component).height;
      }
      public PrefHeight(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
    }

    public static final class PrefWidth extends SizeMeasure {
      private PrefWidth(DimensionCache cache) { super(cache, null); }
      /**
       * Preferred width, taken from the cache instead of asking the component each time.
       */
      public final int measure(Component component) {
        return cache.getCachedPreferredSize(component).width;
      }
      public PrefWidth(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
    }
}
