package unnamed;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scroll pane showing a JTable whose rows all live in the shared RowTableModel.
 */
public final class ScrollableTable extends JScrollPane implements TableBridge
{
	public RowTableModel model = new RowTableModel();
	
	public JTable table = new JTable(model);
    
	public ScrollableTable() 
	{
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The model gets a reference back to its table before the table is shown.
		this.model.setTable(table);
		super.setViewportView(table);
	}
    
	@Override
	public final void clear() 
	{ 
		model.clear(); 
	}
	
	@Override
	public final void addRow(final Object row)
	{ 
		model.addRow(row); 
	}	

	@Override
	public final Object getRow(final int index)
	{ 
		return model.getRow(index); 
	}

	@Override
	public final Vector getRows()
	{ 
		return model.getRows(); 
	}

	@Override
	public final int getRowCount()
	{ 
		return model.getRowCount(); 
	}
	
	@Override
	public final void removeRow(int pos)
	{ 
		model.removeRow(pos); 
	}
}
