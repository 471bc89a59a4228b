/*
 * A scroll pane that shows a JTable over a RowTableModel and implements TableBridge by forwarding
 * every call to that model. Rows are managed through the model, and the pane only adds scrolling.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class ScrollableTable extends JScrollPane implements TableBridge
{
	public RowTableModel model = new RowTableModel();
	
	/**
	 * Field initializers run before the constructor body, so model and table both exist when the
	 * constructor wires them together.
	 */
	public JTable table = new JTable(model);
    
	public ScrollableTable() 
	{
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The model receives its JTable before the table is placed in the viewport.
		this.model.attachTable(table);
		super.setViewportView(table);
	}
    
	@Override
	public final void flush() 
	{ 
		model.flush(); 
	}
	
	@Override
	public final void add(final Object row)
	{ 
		model.add(row); 
	}	

	@Override
	public final Object getItem(final int index)
	{ 
		return model.getItem(index); 
	}

	@Override
	public final Vector getItems()
	{ 
		return model.getItems(); 
	}

	@Override
	public final int getRowCount()
	{ 
		return model.getRowCount(); 
	}
	
	@Override
	public final void removeAt(int pos)
	{ 
		model.removeAt(pos); 
	}

	@Override
	public final void setDelegate(TableBridge delegate)
	{
		model.setDelegate(delegate);
	}

	@Override
	public final Vector toVector(Object item)
	{
		return model.toVector(item);
	}

	@Override
	public final boolean hasItems()
	{
		return model.hasItems();
	}
}
