/*
 * Runs SQL from text files against a TrackingConnection, prints query results as aligned columns,
 * and writes or copies table rows as generated INSERT statements. Script and query files are read
 * line by line into a buffer until a line marks the end of a statement; the statement is then
 * executed and the buffer cleared. Each dumped or copied row becomes a DbRecord2 with one
 * ColumnDef per result column, holding every value as a string, and buildInsert turns it into the
 * statement. The dump methods all end in exportTableRows, which prints, while copyTable executes
 * on a second connection.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public final class SqlScriptRunner {
    /**
     * Same as the public runner with ignoreError false, so the first SQLException stops the
     * script.
     */
    private static void executeScriptFile( TrackingConnection conn, String fileName,
            int commitEvery ) throws Exception {

        executeScriptFileWithErrors( conn, fileName, commitEvery, false );
    }

    public static void executeScriptFileWithErrors( TrackingConnection conn,
            String fileName, int commitEvery, boolean ignoreError )
            throws Exception {

        BufferedReader br;

        // Counts down the statements left before the next commit and is reset to commitEvery after
        // each commit.
        int commitCount = commitEvery;

        StringBuffer sql = new StringBuffer();
        String line;
        // lineNumber is bumped as each line is read, so it is the number of the line being read.
        int lineNumber = 0;

        // Opened before the try, so a missing file throws without the final commit running.
        br = new BufferedReader( new FileReader( fileName ) );
        try {
            line = br.readLine();
            while( line != null ) {
                lineNumber++;
                sql.append( line );
                // The space keeps joined lines apart: "select *" and "from t" become "select *
                // from t ".
                sql.append( " " );

                // A statement ends only when the line's last character is ';', so a trailing space
                // after it continues the statement; the ';' stays in the text sent to
                // executeUpdate, and text after the last terminated line is never run.
                if( line.length() != 0
                        && line.charAt( line.length() - 1 ) == ';' ) {

                    // Failures are printed and skipped, but they still count toward the commit
                    // countdown.
                    if( ignoreError ) {
                        try {
                            conn.executeUpdate( sql.toString() );
                        }
                        catch( SQLException ex ) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        conn.executeUpdate( sql.toString() );
                    }

                    // empezo de nuevo:
                    sql.setLength( 0 );

                    // With commitEvery = 2 the commit fires on the 2nd, 4th, ... statement; with 0
                    // or 1 it commits after each one.
                    if( --commitCount <= 0 ) {
                        conn.commit();
                        commitCount = commitEvery;
                    }
                }
                line = br.readLine();
            }
        }
        catch( SQLException ex ) {
            // Only SQLException is rewrapped with the number of the line being read; the original
            // exception becomes message text, and IO errors pass through unchanged.
            throw new SQLException( ex.toString() + " reading line:"
                    + lineNumber );
        }
        finally {
            br.close();
            // Runs on success and failure alike, so statements executed before an error are
            // committed too.
            conn.commit();
        }
    }

    /**
     * Each statement in the file must be a query; its rows are printed to standard output under a
     * header and a dashed separator line.
     */
    public static void printQueryResults( TrackingConnection conn,
            String fileName ) throws Exception {

        BufferedReader br;
        String line;
        StringBuffer sql = new StringBuffer();
        int lineNumber = 0;
        ResultSet rs = null;

        br = new BufferedReader( new FileReader( fileName ) );
        try {
            line = br.readLine();
            while( line != null ) {
                lineNumber++;
                sql.append( line );
                sql.append( " " );
                // Unlike the script runner, a ';' anywhere in the line ends the statement,
                // including the rest of that line.
                if( line.indexOf( ';' ) != -1 ) {

                    rs = conn.executeQuery( sql.toString() );
                    try {

                        sql.setLength( 0 );

                        ResultSetMetaData rsmd = rs.getMetaData();

                        int colCount = rsmd.getColumnCount();
                        int colSizes[] = new int[colCount];
                        String colName;

                        // PRIMERO LOS NOMBRES DE COLUMNAS:
                        for( int i = 1; i <= colCount; i++ ) {

                            colName = rsmd.getColumnLabel( i );
                            // Width is the larger of the label length and the driver's display
                            // size; label "ID" with display size 11 gives width 11 and a pad count
                            // of 11 - 2 + 1 = 10.
                            colSizes[i - 1] = Math.max( colName.length(),
                                    rsmd.getColumnDisplaySize( i ) );

                            System.out.print( colName
                                    + StringUtils.pad( "", colSizes[i - 1]
                                            - colName.length() + 1 ) );

                        }
                        System.out.println();

                        // LUEGO LOS SEPARADORES DE COLUMNAS:
                        for( int i = 1; i <= colCount; i++ ) {
                            // Draws colSizes[i - 1] dash characters per column, followed by one
                            // space, to line up with the padded header.
                            System.out.print( StringUtils.pad( "", '-',
                                    colSizes[i - 1] ) );
                            System.out.print( " " );
                        }
                        System.out.println();

                        // LUEGO LOS RESULTADOS
                        while( rs.next() ) {
                            for( int i = 1; i <= colCount; i++ ) {
                                colName = rs.getString( i );
                                if( colName == null ) {
                                    // SQL NULL is shown as the text NULL and padded like any other
                                    // value.
                                    colName = "NULL";
                                }
                                System.out.print( colName
                                        + StringUtils.pad( "", colSizes[i - 1]
                                                - colName.length() + 1 ) );
                            }

                            System.out.println();
                        }

                    }
                    finally {
                        // Each statement's result set is closed before the next line is read.
                        rs.close();
                    }
                }
                line = br.readLine();
            }
        }
        catch( SQLException ex ) {
            throw new SQLException( ex.toString() + " reading line:"
                    + lineNumber );
        }
        finally {
            br.close();
        }
    }

    /**
     * Lists user tables from the catalog and dumps each one as INSERT statements, separated by
     * blank lines.
     */
    public static void dumpAllTables( TrackingConnection conn, String dbDriver )
            throws Exception {

        // Obtengo los nombres de todas las tablas
        ResultSet rs = null;
        String sqlAllTables = "select name from sysobjects where type='u'";
        String nameOfColumnName = "name";

        // Matched case-sensitively here, while exportTableRows compares the driver code ignoring
        // case; any other value uses the sysobjects query.
        if( dbDriver.equals( "informix" ) ) {
            sqlAllTables = "select tabname,tabid from systables where tabid >= 100 order by tabid";
            nameOfColumnName = "tabname";
        }

        rs = conn.executeQuery( sqlAllTables );
        Vector tablas;
        try {
            tablas = new Vector();

            while( rs.next() ) {
                tablas.addElement( rs.getString( nameOfColumnName ).trim() );
            }
        }
        finally {
            // All names are collected and the catalog result set is closed before any table is
            // queried, so only one result set is open at a time.
            rs.close();
        }

        // Para cada una de las tablas vuelco sus datos
        Enumeration enum1 = tablas.elements();
        while( enum1.hasMoreElements() ) {
            String nombreTabla = (String)enum1.nextElement();
            dumpTable( conn, nombreTabla, dbDriver );
            System.out.println();
        }
    }

    /**
     * Every element of listOfTablas must be a String, or the cast throws ClassCastException.
     */
    public static void dumpTables( TrackingConnection conn, Vector listOfTablas,
            String dbDriver ) throws Exception {

        Enumeration enum1 = listOfTablas.elements();

        while( enum1.hasMoreElements() ) {
            String nombreTabla = (String)enum1.nextElement();
            dumpTable( conn, nombreTabla, dbDriver );
            System.out.println();
        }
    }

    private static void dumpTableList( TrackingConnection conn,
            Vector listOfTablas, String dbDriver, String whereClause )
            throws Exception {

        Enumeration enum1 = listOfTablas.elements();

        while( enum1.hasMoreElements() ) {
            String nombreTabla = (String)enum1.nextElement();
            // The same whereClause is appended to every table's query.
            exportTableRows( conn, nombreTabla, dbDriver, whereClause );
            System.out.println();
        }
    }

    public static void dumpTable( TrackingConnection conn, String tabla, String codMotor )
            throws Exception {

        // A null filter makes exportTableRows select all rows.
        exportTableRows( conn, tabla, codMotor, null );
    }

    public static void exportTableRows( TrackingConnection conn, String tabla, String codMotor,
            String parchada ) throws Exception {

        ResultSet rs = null;
        String sql = null;

        try {
            if( parchada == null ) {
                sql = "select * from " + tabla;
            }
            else {
                // parchada is placed verbatim after WHERE; null means no filter.
                sql = "select * from " + tabla + " WHERE " + parchada;
            }

            rs = conn.executeQuery( sql );

            ResultSetMetaData rsMetaData = rs.getMetaData();

            StringBuffer colNames = new StringBuffer();

            for( int i = 0; i < rsMetaData.getColumnCount(); i++ ) {
                colNames.append( rsMetaData.getColumnName( i + 1 ) );

                if( i + 1 < rsMetaData.getColumnCount() ) {
                    colNames.append( "," );
                }
            }

            while( rs.next() ) {
                DbRecord2 rec = new DbRecord2( tabla );

                for( int i = 0; i < rsMetaData.getColumnCount(); i++ ) {

                    String colName = rsMetaData.getColumnName( i + 1 );
                    int colType = rsMetaData.getColumnType( i + 1 );

                    // Correccion para manejo de Informix OJO
                    if( colType == java.sql.Types.TIMESTAMP ) {
                        // TIMESTAMP columns are declared to the record as DATE; other types pass
                        // through unchanged.
                        colType = java.sql.Types.DATE;
                    }

                    // Every value is read with getString, so the record holds text or null
                    // whatever the column type.
                    String theValue = rs.getString( i + 1 );
                    ColumnDef col = new ColumnDef( colName, colType );
                    rec.addField( col );
                    rec.setObject( colName, theValue );

                }

                rec.setAllDirty( true );

                String sqlInsercion = rec.buildInsert();

                // Informix output gets a ';' appended; for other engines the statement is printed
                // as buildInsert returned it.
                if( codMotor.equalsIgnoreCase( "informix" ) ) {
                    System.out.println( sqlInsercion + ";" );
                }
                else {
                    System.out.println( sqlInsercion );
                }
            }
        }
        finally {
            // rs is still null when the query itself failed; that error is the one thrown.
            if( rs != null ) {
                rs.close();
            }
        }
    }

    /**
     * Reads every selected row from connSource and inserts it through connTarget, printing the
     * query time and the average time per row at each commit.
     */
    private static void copyTable( TrackingConnection connSource, TrackingConnection connTarget, int commitEvery, String tabla, String codMotor,
            String parchada ) throws Exception {

        ResultSet rs = null;
        String sql = null;

        try {
            long tiempoInicio = System.currentTimeMillis();

            long tiempoEntradaIni;
            long diffSelect;
            long diffCommit;

            if( parchada == null ) {
                sql = "select * from " + tabla;
            }
            else {
                sql = "select * from " + tabla + " WHERE " + parchada;
            }

            rs = connSource.executeQuery( sql );

            // Measures only executeQuery, not row fetching.
            diffSelect = System.currentTimeMillis() - tiempoInicio;

            System.out.println( "SELECT " + tabla + " - " + diffSelect + " ms." );

            ResultSetMetaData rsMetaData = rs.getMetaData();

            StringBuffer colNames = new StringBuffer();

            for( int i = 0; i < rsMetaData.getColumnCount(); i++ ) {
                colNames.append( rsMetaData.getColumnName( i + 1 ) );

                if( i + 1 < rsMetaData.getColumnCount() ) {
                    colNames.append( "," );
                }
            }

            // commitCount is the row's position within the current batch: with commitEvery 100,
            // the 100th row triggers the commit and the average is the elapsed time divided by
            // 100.
            int commitCount = 1;
            tiempoEntradaIni = System.currentTimeMillis();

            while( rs.next() ) {
                DbRecord2 rec = new DbRecord2( tabla );

                for( int i = 0; i < rsMetaData.getColumnCount(); i++ ) {

                    String colName = rsMetaData.getColumnName( i + 1 );
                    int colType = rsMetaData.getColumnType( i + 1 );

                    // Correccion para manejo de Informix OJO
                    if( colType == java.sql.Types.TIMESTAMP ) {
                        colType = java.sql.Types.DATE;
                    }

                    String theValue = rs.getString( i + 1 );

                    ColumnDef col = new ColumnDef( colName, colType );
                    rec.addField( col );
                    rec.setObject( colName, theValue );
                }

                rec.setAllDirty( true );

                String sqlInsercion = rec.buildInsert();

                if( codMotor.equalsIgnoreCase( "informix" ) ) {
                    connTarget.executeUpdate( sqlInsercion + ";" );
                }
                else {
                    connTarget.executeUpdate( sqlInsercion );
                }

                // When commitEvery is zero or negative this never matches, so the rows are
                // committed only after the loop.
                if( commitCount == commitEvery ) {
                    connTarget.commit();

                    long tiempoEntradaFin = System.currentTimeMillis();

                    diffCommit = tiempoEntradaFin - tiempoEntradaIni;

                    System.out.println( "COMMIT " + tabla + " - Tmi/entrada -> "
                            + diffCommit / commitCount + " ms." );

                    tiempoEntradaIni = tiempoEntradaFin;
                    commitCount = 1;
                }
                else {
                    commitCount++;
                }
            }
            // Commits the rows left after the last full batch, or every row when no batch commit
            // happened.
            connTarget.commit();
            long tiempoEntradaFin = System.currentTimeMillis();

            diffCommit = tiempoEntradaFin - tiempoEntradaIni;

            System.out.println( "COMMIT " + tabla + " - Tmi/entrada -> "
                    + diffCommit / commitCount + " ms." );

        }
        finally {
            if( rs != null ) {
                rs.close();
            }
        }
    }

    /**
     * Each file is processed line by line, one statement per line; a single commit runs after all
     * files.
     */
    public static void executeInsertFiles( TrackingConnection conn, Vector files )
            throws Exception {

        BufferedReader br;
        String line;

        Enumeration enum1 = files.elements();
        while( enum1.hasMoreElements() ) {

            String fileName = (String)enum1.nextElement();

            br = new BufferedReader( new FileReader( fileName ) );
            line = br.readLine();
            while( line != null ) {

                String comandoSql = line;
                // The match is case-sensitive and can be anywhere in the line, so "INSERT" lines
                // are skipped and any line merely containing insert is run.
                if( comandoSql.indexOf( "insert" ) != -1 ) {
                    conn.executeUpdate( comandoSql );
                }

                line = br.readLine();
            }
            br.close();
        }
        conn.commit();
    }

}
