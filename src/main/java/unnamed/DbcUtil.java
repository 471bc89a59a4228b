/*
 * Command-line tool that either dumps database tables or runs insert files through
 * SqlScriptRunner. main calls parseArgs, which fills the static fields from the arguments, and
 * then dispatch, which connects and chooses the dump or load call by command name. A short
 * argument list or an unknown command prints usage and ends the process with exit code 1.
 */
package unnamed;

import java.util.Vector;

/** Utility to dump and load database tables. */
public final class DbcUtil {

   /**
    * connect tries index 0 first and falls back to index 1, so the order decides which driver is
    * preferred.
    */
   public static String [] driverClasses = {
      "com.ms.jdbc.odbc.JdbcOdbcDriver", // mSoft's driver
      "sun.jdbc.odbc.JdbcOdbcDriver",    // Sun's driver
   };

   public static String serverType = "sqlserver";      // default
   /**
    * parseArgs appends the data source name to this prefix to form the connection URL.
    */
   public static String urlPrefix = "jdbc:odbc:";
   public static String user = null;
   public static String password = null;

   public static TrackingConnection connection = null;

   public static String command = null;
   /**
    * Holds every argument after the command: table names for dumpTables, file names for
    * loadTables.
    */
   public static Vector tableNames = new Vector();

   public static void main(String args[]) {
      parseArgs(args);
      dispatch();
   }

   private static void printUsage() {
      System.out.println("Usage: DBCUtil <server> <dsn> <user> <passwd> <command>");
      System.out.println("");
      System.out.println("  server   sqlserver | informix");
      System.out.println("  dsn      data source name in ODBC");
      System.out.println("  user     user to access database");
      System.out.println("  passwd   user password to access database");
      System.out.println("");
      System.out.println("  command:");
      System.out.println("");
      System.out.println("    dumpTables [tableName ...]");
      System.out.println("    loadTables fileName [filename ...]");
      System.out.println("");
      System.exit(1);
   }

   private static void parseArgs(String args[]) {
      // At least five arguments are needed because index 4 holds the command; printUsage exits, so
      // the reads below never run past the array.
      if (args.length <= 4) {
         printUsage();
      }
      serverType = args[0];
      urlPrefix = urlPrefix + args[1];
      user = args[2];
      password = args[3];
      command = args[4];
      for (int i = 5; i < args.length; i++) {
         tableNames.addElement(args[i]);
      }
   }

   private static void connect() throws Exception {
      try {
         // If loading or connecting with the first driver throws, the catch retries with the
         // second; a failure there propagates to dispatch.
         Class.forName(driverClasses[0]);
         connection = new TrackingConnection(driverClasses[0], urlPrefix, user, password);
      } catch (Exception e1) {
         connection = new TrackingConnection(driverClasses[1], urlPrefix, user, password);
      }
   }

   private static void dispatch() {
      try {
         if (command.equalsIgnoreCase("dumpTables")) {
            connect();
            // An empty list means every table is dumped.
            if (tableNames.size() == 0) {
               SqlScriptRunner.dumpAllTables(connection, serverType);
            } else {
               SqlScriptRunner.dumpTables(connection, tableNames, serverType);
            }
         } else if (command.equalsIgnoreCase("loadTables")) {
            if (tableNames.size() == 0) {
               printUsage();
            }
            connect();
            SqlScriptRunner.executeInsertFiles(connection, tableNames);
         } else {
            printUsage();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
