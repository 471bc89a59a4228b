/*
 * Table model that shows a list of SaftException records as line, column and message columns, and
 * sizes each row to fit its wrapped message. Records live in a TableBridge delegate, an
 * ErrorListImpl by default; the bridge methods forward to it and then fire change events. The
 * model listens to its own events, so each non-delete change recalculates row heights, which needs
 * the JTable; attachTable must therefore run before records change. attachTable also installs the
 * renderers and column sizes, and WrappingCellRenderer raises row heights further while painting.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class RowTableModel extends AbstractTableModel implements TableBridge, TableModelListener
{
    /**
     * The four column arrays are parallel, with one entry per column; a width of -1 leaves that
     * column's width to the table.
     */
    private static final String[]  columnNames   = new String[]{"Linha","Coluna","Erro"};
    private static final Class[]   columnClasses = new Class[] {Integer.class,Integer.class,String.class};
    private static final int[]     columnWidths  = new int[] {60,60,-1};
    private static final boolean[] columnResizable  = new boolean[] {false,false,true};

    public TableBridge records;
    public JTable table;

    public JTableHeader tableHeader;

    public RowTableModel() {
        records = new ErrorListImpl();
        // Listening to itself makes tableChanged run for every event this model fires.
        addTableModelListener(this);
    }

    public final void attachTable(JTable table)
    {
        this.table = table;
        // tableHeader must be assigned before headerFont and configureColumns, which both read it.
        this.table.setSelectionMode(selectionMode());
        this.table.setDefaultRenderer(Number.class, new DefaultTableCellRenderer() {
                {
                    setHorizontalAlignment(RIGHT);
                    setVerticalAlignment(TOP);
                }
            });
        
        this.table.setDefaultRenderer(String.class, new WrappingCellRenderer());
        tableHeader = this.table.getTableHeader();
        tableHeader.setReorderingAllowed(reorderingAllowed());
        tableHeader.setFont(headerFont());
        configureColumns();
    }

    private void configureColumns()
    {
        TableColumnModel cm = tableHeader.getColumnModel();
        // A column with a positive width that is not resizable is pinned by equal min, max and
        // preferred widths, so columns 0 and 1 stay at 60 pixels and column 2 takes the rest.
        for(int i=0; i<columnWidths.length; i++) {
            int colWidth = columnWidths[i];
            TableColumn tCol = cm.getColumn(i);
            boolean isResizable = columnResizable[i];
            tCol.setResizable(isResizable);
            if (colWidth>0) {
                if(!isResizable) {
                    tCol.setMinWidth(colWidth);
                    tCol.setMaxWidth(colWidth);
                }
                tCol.setPreferredWidth(colWidth);
            }
        }
    }



    private static boolean reorderingAllowed()
    {
        return false;
    }

    private static int selectionMode()
    {
        return ListSelectionModel.SINGLE_SELECTION;
    }
    
    private Font headerFont()
    {
        // Keeps the header font's family and size and only makes it bold.
        Font oldFont = tableHeader.getFont();
        return new Font(oldFont.getName(),Font.BOLD,oldFont.getSize());
    }
    





    @Override
    public final boolean isCellEditable(int row,int col) {
        return false;
    }

    @Override
    public final Class getColumnClass(int col)
    {
        return columnClasses[col];
    }

    @Override
    public final String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public final int getRowCount()
    {
        // Reports -1 when no delegate is set.
        if (records == null) {
            return -1;
        }
        return records.getRowCount();
    }

    @Override
    public final Object getValueAt(int row, int col)
    {
        if(col<0 || col>2) {
            throw new ArrayIndexOutOfBoundsException(col);
        }

        if(row<0 || row>=records.getRowCount()) {
            throw new ArrayIndexOutOfBoundsException(row);
        }

        // Every item in the delegate must be a SaftException; line and column are returned as
        // strings.
        SaftException w = (SaftException) records.getItem(row);
        switch(col) {
        case 0: return String.valueOf(w.line);
        case 1: return String.valueOf(w.column);
        case 2: return w.getMessage();
        }
        return null;
    }

    @Override
    public final void tableChanged(TableModelEvent e)
    {
        // Deletions are skipped, so removeAt does not trigger a height recalculation.
        int type = e.getType();
        if (type == TableModelEvent.DELETE) {
            return;
        }

        int firstRow = e.getFirstRow();
        int lastRow   = e.getLastRow();
        // fireTableDataChanged reports the last row as Integer.MAX_VALUE, so it is replaced by the
        // row count and the loop covers every row.
        if (lastRow == Integer.MAX_VALUE) {
            lastRow = getRowCount();
        }

        for(int i=firstRow; i<lastRow; i++)
        {
            String message = (String) getValueAt(i,2);
            if (message == null) {
                continue;
            }
            int msgColWidth = table.getTableHeader().getColumnModel().getColumn(2).getWidth();
            int rowHeight = calculateRowHeight(message,msgColWidth);
            table.setRowHeight(i,rowHeight);
        }

    }
    

    @Override
    public final void flush() {
        records.flush();
        fireTableDataChanged();
    }

    @Override
    public final void add(Object p0) {
        try {
            // The event fires in finally, so the table refreshes even when the delegate throws.
            records.add(p0);
        } finally {
            fireTableDataChanged();
        }
    }


    private int calculateRowHeight(String message, int msgColWidth) {
        Font font = table.getFont();
        FontMetrics metrics = table.getFontMetrics(font);
        int msg_w = metrics.stringWidth(message);
        // Integer division counts how many full column widths the text needs, plus one: a
        // 450-pixel message in a 200-pixel column gives 2 + 1 = 3 lines, and with 16-pixel lines
        // the row is 3 * 16 + 7 = 55 pixels.
        int numLines = (msg_w/msgColWidth) + 1;
        return (numLines * metrics.getHeight()) + 7;
    }
    

    @Override
    public final Object getItem(int index) {
        return records.getItem(index);
    }

    @Override
    public final Vector getItems() {
        return records.getItems();
    }

    
    @Override
    public final void removeAt(int index) {
        records.removeAt(index);
        // Fires a deletion for the single row, which tableChanged ignores.
        fireTableRowsDeleted(index, index);
    }

    @Override
    public final void setDelegate(TableBridge delegate) {
        // Swapping the delegate refreshes all rows, which also recalculates every row height.
        records = delegate;
        fireTableDataChanged();
    }

    @Override
    public final Vector toVector(Object item) {
        return records.toVector(item);
    }

    @Override
    public final boolean hasItems() {
        return records.hasItems();
    }
    

    // ////////////////////////////////////////////////////////
    static final class WrappingCellRenderer
        extends JTextArea implements TableCellRenderer
    {
        private List rowHeights; // preferred heights per row, one entry per column

        /**
         * Line and word wrapping let the text area grow in height to fit the column width.
         */
        public WrappingCellRenderer()
        {
            super();
            rowHeights = new ArrayList();
            setWrapStyleWord(true);
            setLineWrap(true);
        }

        @Override
        public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected) {
                setBackground( table.getSelectionBackground() );
                setForeground( table.getSelectionForeground() );
            } else {
                setBackground( table.getBackground() );
                setForeground( table.getForeground() );
            }
            
            setFont( table.getFont() );
            setText( value == null ? "" : value.toString() );
            adjustRowHeight( table, row, column );
            return this;
        }

        private void adjustRowHeight(JTable table, int row, int column)
        {
            int tableWidth = table.getTableHeader().getColumnModel().getColumn(column).getWidth();
            
            // Fixing the width at the column's width makes getPreferredSize report the height the
            // wrapped text needs; 1000 is only a provisional height.
            setSize( new Dimension(tableWidth, 1000) );
            int rowPreferredHeight = this.getPreferredSize().height;

            // Grows the per-row lists on demand and pads each row's list with zeros up to this
            // column, so any row and column index can be stored.
            while( rowHeights.size() <= row ) {
                rowHeights.add( new ArrayList(column) );
            }
            
            List rowList = (List) rowHeights.get(row);
            
            while( rowList.size() <= column ) {
                rowList.add( new Integer(0) );
            }
            
            rowList.set( column, new Integer(rowPreferredHeight) );
            int maxHeight = rowPreferredHeight;

            // The row takes the tallest height recorded for any of its columns, so a shorter cell
            // never shrinks a row that another column needs.
            for (int i=0; i<rowList.size(); i++) {
                int rowHeight = ((Integer)rowList.get(i)).intValue();
                if (rowHeight > maxHeight) {
                    maxHeight = rowHeight;
                }
            }
            
            // Setting the height only when it differs avoids resizing and repainting the table
            // again on every render.
            if (table.getRowHeight(row) != maxHeight) {
                table.setRowHeight( row, maxHeight );
            }
        }
    }

}
