/*
 * A fixed grid of objects whose size is set at construction, where a null cell counts as empty.
 * Every member except toString is private, so outside code can only render the grid.
 */
package unnamed;

public final class Matrix {
	private Object[][] cells;	
	private int rows;	
	private int columns;
	
	private Matrix(int rows, int columns) {
		cells = new Object[rows][columns];
		this.rows = rows;
		this.columns = columns;
	}	
	
	private Object get(int row, int column) {		
		return this.cells[row][column];		
	}
	
	private boolean isCellEmpty(int row, int column) {		
		{
			if (get(row,column) == null) {		
				return true;			
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns true only when every cell is null, which includes a matrix with 0 rows or 0 columns.
	 */
	private boolean isEmpty() {		
		for (int row = 0; row < this.rows; row++) {			
			for (int column = 0; column < this.columns; column++) {			
				if (!isCellEmpty(row,column)) {								
					return false;					
				}				
			}			
		}
		return true;
	}
	
	/**
	 * Returns the value that was in the cell before it was replaced.
	 */
	private Object set(int row, int column, Object value) {		
		Object obj = this.cells[row][column];	
		
		this.cells[row][column] = value;
		
		return obj;		
	}
	
	private int getRows() {
		return this.rows;
	}
	
	private int getColumns() {
		return this.columns;
	}

    /**
     * Rows are written one after another with no separator between them. A 2x2 grid holding 1, 2,
     * 3 and 4 gives "[[1,2][3,4]]", and a null cell prints as "null". rows*columns*10 is only the
     * buffer's starting capacity.
     */
    public final String toString() {

        final StringBuffer buffer = new StringBuffer(rows * columns * 10);
        buffer.append("[");
        for (int i = 0; i <rows; i++) {
            buffer.append("[");
            for (int j = 0; j <columns; j++) {
                if (j > 0) {
                    buffer.append(",");
                }
                buffer.append(cells[i][j]);
            }
            buffer.append("]");
        }
        buffer.append("]");
        return buffer.toString();
    }
}
