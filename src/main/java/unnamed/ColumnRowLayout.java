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

    private final FormLayout delegate;

    public ColumnRowLayout(String columns, String rows) {
        delegate = new FormLayout(columns, rows);
    }

    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    public int getRowCount() {
        return delegate.getRowCount();
    }

    public void addLayoutComponent(Component component, Object constraints) {
        if (constraints instanceof String) {
            constraints = new CellConstraints((String) constraints);
        }
        delegate.addLayoutComponent(component, ((CellConstraints) constraints).toDelegate());
    }

    public void addLayoutComponent(String name, Component component) {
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

        public final DimensionCache cache;

        SizeMeasure(DimensionCache cache, ColumnRowLayout$1 accessor) {
            this.cache = cache;
        }
    }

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
