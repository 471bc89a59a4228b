/*
 * Runs one database command from the command line. main initialises the ResourceManager with the
 * shared logger. parseArgs stores the server type, dispenser name, command word and remaining
 * arguments in static fields. execute then matches the command word case-insensitively and hands a
 * pooled connection to the matching SqlScriptRunner method. parseArgs must run before execute,
 * which reads those fields, and bad usage prints help and exits with status 1.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

final public class DbcCommandLine {

  private static String server = "sqlserver";
  private static String dispenserName;
  private static TrackingConnection connection;
  private static String command = null;
  /**
   * Arguments after the command word, kept in their original order; execute reads them by
   * position.
   */
  private static Vector arguments = new Vector();
  private static final String DUMP_TABLE_COMMAND = "dumpTable";
  private static final String DUMP_TABLES_COMMAND = "dumpTables";
  private static final String EXECUTE_UPDATE_COMMAND = "executeUpdate";
  private static final String EXECUTE_QUERY_COMMAND = "executeQuery";

  /** Takes the pools from ResourceManager.properties in the working folder. */
  public static void main(String args[]) throws java.io.IOException {
    ResourceManager.init2(Logger2.getInstance());
    parseArgs(args);
    execute();
  }

  /**
   * Ends the JVM with status 1, so no caller code after a call to it runs, including the return
   * statements that follow it in execute.
   */
  private static void printUsage() {
    System.out.println("Usage: DBCUtil <server> <jdbcDispenser> <command>");
    System.out.println();
    System.out.println("  server   sqlserver | informix");
    System.out.println("  jdbcDispenserName  the Name of a JDBCDispenser");
    System.out.println();
    System.out.println("  command:");
    System.out.println();
    System.out.println("    dumpTable tableName  [-where <query>]");
    System.out.println("    dumpTables [tableName ...]");
    System.out.println("    executeUpdate fileName [rows] [catchexceptions]");
    System.out.println("    executeQuery fileName");
    System.out.println();
    System.exit(1);
  }

  private static void parseArgs(String args[]) {
    if (args.length < 3) {
      printUsage();
    }
    server = args[0];
    dispenserName = args[1];
    command = args[2];
    for (int i = 3; i < args.length; i++) {
      arguments.addElement(args[i]);
    }
  }

  private static TrackingConnection getDbConnection() throws SQLException {
    TrackingConnection connection = null;

    try {
      // The resource registered under dispenserName must be a ConnectionPool; a ConfigException3
      // from the lookup is rethrown as an SQLException, which execute's handler prints.
      ConnectionPool dispenser = (ConnectionPool) ResourceManager.getResource(dispenserName,5000L);
      connection = dispenser.getConnection();
    }
    catch (ConfigException3 e) {
      throw new SQLException("getDBConnection::Unable to alocate JDBCConnection::" + e);
    }

    return connection;

  }

  private static void execute() {
    try {
      if (command.equalsIgnoreCase(DUMP_TABLE_COMMAND)) {
        TrackingConnection conn = getDbConnection();
        if (arguments.size() == 0) {
          printUsage();
          return;
        }
        if (arguments.size() == 1) {
          SqlScriptRunner.dumpTable(conn, (String) arguments.elementAt(0), server);
          return;
        }
        if (arguments.size() > 1) {
          if (((String) arguments.elementAt(1)).equalsIgnoreCase("-where")) {
            String where = "";
            // Each remaining token is appended after a space, so the arguments Orders -where id >
            // 5 give the clause " id > 5".
            for (int i = 2; i < arguments.size(); i++) {
              where += " " + (String) arguments.elementAt(i);
            }
            SqlScriptRunner.exportTableRows(conn, (String) arguments.elementAt(0), server, where);
            return;
          }
          else {
            printUsage();
            return;
          }
        }
      }
      if (command.equalsIgnoreCase(DUMP_TABLES_COMMAND)) {
        TrackingConnection conn = getDbConnection();
        if (arguments.size() == 0) {
          SqlScriptRunner.dumpAllTables(conn, server);
          return;
        }
        else {
          SqlScriptRunner.dumpTables(conn, arguments, server);
          return;
        }
      }
      if (command.equalsIgnoreCase(EXECUTE_UPDATE_COMMAND)) {
        // Used when only the file name is given.
        int rows = 100;
        if (arguments.size() == 0) {
          printUsage();
        }
        if (arguments.size() > 1) {
          // A non-numeric row count throws NumberFormatException, which the handler at the end
          // prints.
          rows = Integer.parseInt((String) arguments.elementAt(1));
        }
        boolean catchExceptions = false;
        if (arguments.size() > 2) {
          // Only the exact lowercase word catchexceptions turns this on; any other third argument
          // leaves it false.
          catchExceptions = ((String) arguments.elementAt(2)).equals("catchexceptions");
        }
        // At least one argument exists here, since an empty list made printUsage exit above.
        String file = (String) arguments.elementAt(0);
        TrackingConnection conn = getDbConnection();
        SqlScriptRunner.executeScriptFileWithErrors(conn, file, rows, catchExceptions);
        return;
      }
      if (command.equalsIgnoreCase(EXECUTE_QUERY_COMMAND)) {
        if (arguments.size() == 0) {
          printUsage();
        }
        String file = (String) arguments.elementAt(0);
        TrackingConnection conn = getDbConnection();
        SqlScriptRunner.printQueryResults(conn,file);
        return;
      }
      // Reached only when the command word matches none of the four commands.
      printUsage();

    }
    catch (Exception ex) {
      // Any failure is printed with its stack trace, and main then returns normally instead of
      // exiting with a status.
      Exception e = ex;
      e.printStackTrace();
    }
  }
}
