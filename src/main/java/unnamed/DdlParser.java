/*
 * Turns a SQL DDL script into Java source files, one per table and one per view, by filling text
 * templates. main calls parseArgs to fill the static settings, then generate reads the DDL and a
 * types properties file. parseDdl splits the script into statements and passes each one to
 * createTable, createView or alterTable, which build nested Hashtable descriptions of tables,
 * views and their fields. generateTables and generateViews then fill the templates from those
 * descriptions and hand each result to writeFile. Statement order matters: a view or ALTER TABLE
 * can only refer to tables that were created earlier in the script.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public final class DdlParser
  {
  private static final String DEFAULT_TABLE_TEMPLATE = "Table.java.template";
  private static final String DEFAULT_VIEW_TEMPLATE = "ViewTable.java.template";
  private static final String DEFAULT_TYPES_FILE = "types.prp";
  /**
   * Used both to join generated lines and to end each template line read by readFileLines, so the
   * output keeps the platform's line endings.
   */
  private static final String lineSeparator = System.getProperty("line.separator");
  private static final String fileSeparator = System.getProperty("file.separator");

  /**
   * The settings below are set once by parseArgs and then read by all the parsing and generating
   * methods. A null ddlFileName or packageName means the option was not given.
   */
  private static String ddlFileName = null;
  private static String packageName = null;
  /**
   * The defaults also act as "not yet set" markers. parseArgs reports a repeated -d, -template,
   * -vtemplate or -types only when the current value already differs from its default.
   */
  private static String destinationDir = ".";
  private static String tableTemplate = DEFAULT_TABLE_TEMPLATE;
  private static String viewTableTemplate = DEFAULT_VIEW_TEMPLATE;
  private static String typesFileName = DEFAULT_TYPES_FILE;
  private static String serverName = "sqlServer";
  /**
   * At 0 parseDdl prints one dot per statement. Higher levels add output: 1 shows progress, 2
   * shows fields and columns, 3 and above show type details, and 9 prints each generated file's
   * text.
   */
  private static int debugLevel = 0;
  /**
   * When true, createFields may mark a table as "StatusRecord" instead of "Table2"; -notimestamps
   * clears it.
   */
  private static boolean addTimestampTables = true;
  private static boolean consoleOutput = false;
  /**
   * When true, the <fieldSize> tag in add-field lines gets the column size; otherwise ",
   * <fieldSize>" is removed from the line.
   */
  private static boolean includeFieldSizes = false;

  /**
   * Prints the option summary and ends the process with status 1, so no call to it ever returns.
   * parseArgs relies on this and keeps going after a check only when that check passed.
   */
  private static void printUsage(String errorMessage)
    {
    System.out.println();
    System.out.println("USAGE: ParseDDL [options] <DDL filename>");
    System.out.println();
    System.out.println("OPTIONS:");
    System.out.println("  -p              package-name  package name, e.g.: org.example.dbaccess");
    System.out.println("  -d              dir-name      destination directory name, e.g.: " +
                       fileSeparator + "tmp");
    System.out.println("  -c                            generate files to console" + fileSeparator +
                       "tmp");
    System.out.println("  -template       filename      filename of table template: default '" +
                       tableTemplate + "'");
    System.out.println("  -vtemplate      filename      filename of view table template: default '" +
                       viewTableTemplate + "'");
    System.out.println("  -types          filename      filename of the types conversion file: default '" +
                       typesFileName + "'");
    System.out.println("  -server         name          default: sqlServer");
    System.out.println("  -sizes                        adds field size information");
    System.out.println("  -notimestamps                 no timestamp tables");
    System.out.println("  -debug          level         debug level 1 (less verbose) .. 9 (more verbose)");
    System.out.println();
    // A null or empty message prints just the usage text, with no ERROR line.
    if (errorMessage != null && !errorMessage.equals(""))
      {
      System.err.println(lineSeparator + "ERROR: " + errorMessage);
      }
    // force exit
    System.exit(1);
    }

  /**
   * With no arguments at all the program stops with usage before any parsing. Otherwise settings
   * are parsed first, because generate reads them.
   */
  public static void main(String[] args)
    {
    if (args.length == 0)
      {
      printUsage("missing DDL filename");
      }

    parseArgs(args);
    generate();
    }

  /**
   * Walks args from left to right. Each option that takes a value moves i past both the flag and
   * its value, and each flag without a value moves it by one. Options may come in any order. The
   * one argument that is not a known option becomes the DDL file name, and a second such argument
   * aborts through printUsage.
   */
  private static void parseArgs(String[] args)
    {
    int i = 0;
    while (i < args.length)
      {
      if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      if (args[i].equals("-p"))
        {
        if (packageName != null)
          {
          printUsage("two package names not allowed");
          }
        ++i;
        // The value must follow the flag; "-p" as the last argument leaves nothing to read and
        // aborts.
        if (args.length <= i)
          {
          printUsage("missing package name");
          }
        packageName = args[i];
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-d"))
        {
        if (!destinationDir.equals("."))
          {
          printUsage("two destination directory names not allowed");
          }
        ++i;
        if (args.length <= i)
          {
          printUsage("missing destination directory name");
          }
        destinationDir = args[i];
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-template"))
        {
        if (!tableTemplate.equals(DEFAULT_TABLE_TEMPLATE))
          {
          printUsage("two table template filenames not allowed");
          }
        ++i;
        if (args.length <= i)
          {
          printUsage("missing table template filename");
          }
        tableTemplate = args[i];
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-vtemplate"))
        {
        if (!viewTableTemplate.equals(DEFAULT_VIEW_TEMPLATE))
          {
          printUsage("two view table template filenames not allowed");
          }
        ++i;
        if (args.length <= i)
          {
          printUsage("missing view table template filename");
          }
        viewTableTemplate = args[i];
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-types"))
        {
        if (!typesFileName.equals(DEFAULT_TYPES_FILE))
          {
          printUsage("two types filenames not allowed");
          }
        ++i;
        if (args.length <= i)
          {
          printUsage("missing types filename");
          }
        typesFileName = args[i];
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-server"))
        {
        ++i;
        if (args.length <= i)
          {
          printUsage("missing server name");
          }
        serverName = args[i];
        // The server name is stored lower-cased. resolveType uses it as a pattern searched in each
        // key of the types file, so keys must carry it in a form that pattern finds.
        serverName = serverName.toLowerCase();
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-sizes"))
        {
        includeFieldSizes = true;
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-debug"))
        {
        if (debugLevel != 0)
          {
          printUsage("two debug levels not allowed");
          }
        ++i;
        if (args.length <= i)
          {
          printUsage("missing debug level");
          }
        // A value such as "-debug x" cannot be parsed and ends the run through printUsage; "-debug
        // 0" is accepted but leaves the level at its default.
        try
          {
          debugLevel = Integer.parseInt(args[i]);
          }
        catch (NumberFormatException e)
          {
          printUsage("debug level must be a number: '" + args[i] + "'");
          }
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-notimestamps"))
        {
        addTimestampTables = false;
        ++i;
        }
      else if (args.length == i)
        {
        printUsage("missing DDL filename");
        }
      else if (args[i].equals("-c"))
        {
        consoleOutput = true;
        ++i;
        }
      else
        {
        // Any argument not matched above, including an unknown flag such as "-x", is taken as the
        // DDL file name.
        if (ddlFileName != null)
          {
          printUsage("unknown option " + ddlFileName);
          }
        ddlFileName = args[i];
        ++i;
        }
      }
    // Options alone with no DDL file name are rejected here, after the whole list was read.
    if (ddlFileName == null)
      {
      printUsage("missing DDL filename");
      }
    }

  /**
   * Runs the whole pipeline in a fixed order: read DDL, load types, parse, then generate tables
   * and, if present, views. The table and view maps are filled by parseDdl and read afterwards by
   * both generators.
   */
  private static void generate()
    {
    System.out.println("Readind DDL schema file '" + ddlFileName + "'...");
    // The DDL is joined into one line with spaces between the original lines. A multi-line
    // statement is then one string, and a "go" on its own line is surrounded by the spaces the
    // statement splitter needs.
    String ddl = readFileSingleLine(ddlFileName);

    System.out.println("Readind types file '" + typesFileName + "'...");
    // loadTypes throws instead of exiting on failure, so a missing types file ends main with an
    // uncaught IllegalArgumentException.
    Properties types = loadTypes(typesFileName);

    Hashtable tables = new Hashtable();
    Hashtable views = new Hashtable();
    System.out.println("Parsing DDL...");
    parseDdl(tables, views, types, ddl);

    System.out.println("Reading Tables Java Template '" + tableTemplate + "'...");
    String templateFile = readFileLines(tableTemplate);

    System.out.println("Making Tables Java...");
    generateTables(templateFile, tables, destinationDir);

    // The view template is read only when the DDL defined at least one view, so a missing view
    // template does no harm to a script without views.
    if (views.isEmpty())
      {
      return;
      }

    System.out.println("Reading View Tables Java Template '" + viewTableTemplate + "'...");
    templateFile = readFileLines(viewTableTemplate);

    System.out.println("Making View Tables Java...");
    generateViews(templateFile, tables, views, destinationDir);
    }

  /**
   * Splits the DDL into statements and sends each to the right builder. Tables must be registered
   * before a later view or ALTER TABLE looks them up, so statements are handled strictly in script
   * order.
   */
  private static void parseDdl(Hashtable tables, Hashtable views, Hashtable types, String ddl)
    {
    try
      {
      // Statements end at ";" or at a "go" with whitespace on both sides. For example "create
      // table A (x int) go create table B (y int)" gives two statements.
      RegexMatcher expression = new RegexMatcher("\\sgo\\s|;", 1);
      List statements = expression.split(ddl);
      for (Object statement1 : statements)
        {
        String statement = (String) statement1;
        if (debugLevel == 0)
          {
          System.out.print(".");
          }
        // A statement is checked for "create table" first, then "create view", then "alter table".
        // The first two stop checking with continue, so each statement is handled once.
        expression = new RegexMatcher("create table", 1);
        if (expression.contains(statement))
          {
          createTable(types, tables, statement);
          continue;
          }

        expression = new RegexMatcher("create view", 1);
        if (expression.contains(statement))
          {
          createView(tables, views, statement);
          continue;
          }

        expression = new RegexMatcher("alter table", 1);
        if (expression.contains(statement))
          {
          alterTable(tables, statement);
          }

        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e.getMessage());
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Parses one CREATE TABLE statement and registers its description under the table name. A later
   * statement with the same name replaces the earlier entry. A statement that does not fit the
   * pattern is skipped without any message.
   */
  private static void createTable(Hashtable types, Hashtable tables, String statement)
    {
    try
      {
      // Group 1 is the table name and group 2 is everything inside the outer parentheses, up to
      // the ")" that ends the statement. For "CREATE TABLE Person (id int NOT NULL, name
      // varchar(40))" group 2 is "id int NOT NULL, name varchar(40)".
      RegexMatcher expression = new RegexMatcher("CREATE\\s+TABLE\\s+(\\S+)\\s*\\((.*)\\)\\s*$", 1);
      if (expression.contains(statement))
        {
        String tableName = expression.group(1);
        String columns = expression.group(2);

        Hashtable table = new Hashtable();
        table.put("name", tableName);
        // The generated class name is the table name plus "Table", e.g. "PersonTable". With "-p
        // org.example.dbaccess" the full name becomes "org.example.dbaccess.PersonTable".
        table.put("className", tableName + "Table");
        if (packageName == null)
          {
          table.put("fullClassName", tableName + "Table");

          }
        else
          {
          table.put("fullClassName", packageName + "." + tableName + "Table");

          }
        if (debugLevel >= 1)
          {
          System.out.println(lineSeparator + "  Creating Table '" + tableName + "'...");
          }
        createFields(types, table, columns);

        tables.put(tableName, table);
        }
      }
    catch (Exception e)
      {
      System.out.println("createTable::" + e);
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Builds the field map of one table from its column list. The map and the ordered name list are
   * stored in the table only after the loop, together with the widest upper-cased name length and
   * the table type. Any parse error prints the message and ends the process.
   */
  private static void createFields(Hashtable types, Hashtable table, String columns)
    {
    Vector orderedFieldList = new Vector();
    Hashtable fields = new Hashtable();
    int maxLength = 0;

    try
      {
      // Commas inside a precision/scale pair would break the later split on ",". The pair is
      // rewritten with a semicolon instead. For example " decimal(10,2) " becomes " decimal(10;2)
      // ". Whitespace after the pair is optional, so "(10,2)" followed directly by a comma or at
      // the end of the list is rewritten too.
      RegexMatcher expression = new RegexMatcher("(\\s+\\S+\\(\\d+)\\,(\\d+\\)\\s*)");
      columns = expression.replaceLimited(columns, "$1;$2", -1);

      RegexMatcher fieldNameExp = new RegexMatcher("^\\s*(\\S+)\\s+");
      // The NOT NULL pattern must be tried first. " id int NOT NULL" also matches the plain NULL
      // pattern, and that would leave " id int NOT" as the definition and record the column as
      // nullable.
      RegexMatcher notNullExp = new RegexMatcher("(.*)\\s+NOT\\s+NULL", 1);
      RegexMatcher nullExp = new RegexMatcher("(.*)\\s+NULL", 1);
      RegexMatcher sizeExp = new RegexMatcher("(.*)\\((\\d+)\\)");
      RegexMatcher decimalExp = new RegexMatcher("(.*)\\((\\d+)\\;(\\d+)\\)");

      // The comma split is only safe because precision/scale pairs were rewritten with a semicolon
      // just above. Each token keeps its leading space, which fieldNameExp allows.
      expression = new RegexMatcher(",");
      List tokens = expression.split(columns);
      for (Object token : tokens)
        {
        String fieldDef = (String) token;

        // A token with no name followed by whitespace, such as a lone "id", stops the run, since a
        // column name must be followed by something.
        if (!fieldNameExp.contains(fieldDef))
          {
          throw new Exception("createFields::incorrect syntax::missing column name::" + fieldDef);
          }
        String fieldName = fieldNameExp.group(1);
        // maxLength tracks the longest upper-cased name. For columns "id" and "name" it ends at 4,
        // and generateTables uses it as the padding width for every id.
        String fieldKey = toUpperKey(fieldName);

        if (fieldKey.length() > maxLength)
          {
          maxLength = fieldKey.length();
          }

        String nulls = "NULL";
               if (notNullExp.contains(fieldDef))
        {
        fieldDef = notNullExp.group(1);
        nulls = "NOT NULL";
        }
               else
        if (nullExp.contains(fieldDef))
        {
        fieldDef = nullExp.group(1);
        }

        // Defaults apply when the definition has no type or no size. "-1" is what reaches the
        // <fieldSize> tag for a column without a size.
        String size = "-1";
        String type = "integer";
        // The column name is used as a pattern to find the text after it. For " name varchar(40)"
        // this yields "varchar(40)". For " id" left after stripping " NULL", nothing follows, so
        // the type stays "integer".
        if ((expression = new RegexMatcher(fieldName + "\\s+(.*)\\s*$")).contains(fieldDef))
        {
        type = expression.group(1).trim();
        }

               // A single size splits the type from its size. "varchar(40)" becomes type "varchar"
               // and size "40". The decimal pattern cannot match the same text, because it needs
               // the semicolon.
               if (sizeExp.contains(type))
        {
        type = sizeExp.group(1);
        size = sizeExp.group(2);
        }
               else
        if (decimalExp.contains(type))
        {
        // The stored size is precision plus scale. "decimal(10;2)" becomes type "decimal" and size
        // "12".
        type = decimalExp.group(1);
        size = Integer.toString(Integer.parseInt(decimalExp.group(2)) + Integer.parseInt(decimalExp.group(3)));
        }

        Hashtable field = new Hashtable();
        if (debugLevel >= 2)
          {
          System.out.println(lineSeparator + "    Creating field: " + fieldName);
          }

        if (debugLevel >= 3)
          {
          System.out.println("      " + fieldKey + "  " + type + "  " + size + "  " + nulls);
          }
        // The raw type is mapped through the types file for the chosen server. If no key matches,
        // resolveType returns the raw type unchanged.
        type = resolveType(types, serverName, type);
        if (debugLevel >= 3)
          {
          System.out.println("      " + fieldKey + "  " + type + "  " + size + "  " + nulls);
          }

        field.put("id", fieldKey);
        field.put("size", size);
        field.put("nulls", nulls);
        field.put("type", type);
        // orderedFieldList keeps the DDL column order for output, while fields is keyed by the
        // column name as written. Both use the original case, not the upper-cased id.
        orderedFieldList.addElement(fieldName);
        fields.put(fieldName, field);
        }

      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e.getMessage());
      e.printStackTrace(System.err);
      System.exit(1);
      }

    // The widest length is stored as a string because the table map holds only text values;
    // generateTables parses it back with Integer.parseInt.
    table.put("max", "" + maxLength);
    table.put("fields", fields);
    table.put("orderedFields", orderedFieldList);
    table.put("type", "Table2");

    // A table becomes a StatusRecord only when it has both a "status" and a "statusDate" column,
    // its name is not "Session", and its last three characters are not "Log", all compared
    // ignoring case. The two columns are then dropped from the output order but stay in the fields
    // map.
    if (addTimestampTables)
      {
      String tableName = (String) table.get("name");
      Object status = fields.get("status");
      Object statusDate = fields.get("statusDate");

      if (status != null && statusDate != null)
        {
        if (!tableName.equalsIgnoreCase("Session"))
          {
          if (!tableName.toLowerCase().endsWith("log"))
            {
            table.put("type", "StatusRecord");
            orderedFieldList.removeElement("status");
            orderedFieldList.removeElement("statusDate");
            }
          }
        }
      }
    }

  /**
   * Parses one CREATE VIEW statement into a view description: its name, class names, column list,
   * source tables and fields. A view with no name, no select list or no FROM part ends the
   * process.
   */
  private static void createView(Hashtable tables, Hashtable views, String statement)
    {
    try
      {
      RegexMatcher expression = new RegexMatcher("CREATE\\s+VIEW\\s+(\\S+)", 1);
      if (!expression.contains(statement))
        {
        throw new Exception("undefined view name in ddl: " + statement);
        }
      String viewName = expression.group(1);
      if (debugLevel >= 1)
        {
        System.out.println(lineSeparator + "  Creating View '" + viewName + "'...");
        }
      Hashtable view = new Hashtable();
      // The view is registered before its columns are parsed. If createViewFields fails, the
      // process exits anyway, so the partial entry is never used.
      views.put(viewName, view);

      view.put("name", viewName);
      view.put("className", viewName + "ViewTable");
      view.put("type", "ViewTable");
      if (packageName == null)
        {
        view.put("fullClassName", viewName + "ViewTable");
        }
      else
        {
        view.put("fullClassName", packageName + "." + viewName + "ViewTable");
        }

      // An explicit column list in parentheses after the view name is optional; null here makes
      // createViewFields use the select list as the view's column names.
      String viewFields = null;
      if ((expression = new RegexMatcher("CREATE\\s+VIEW\\s+\\S+\\s*\\((.*)\\)", 1)).
          contains(statement))
        {
        viewFields = expression.group(1);
        }

      if (debugLevel >= 2)
        {
        System.out.println(lineSeparator + "    Columns '" + viewFields + "'");
        }

      String selectFields;
      // The DISTINCT form is tried first so that "DISTINCT" is not captured as part of the first
      // select column.
      if ((expression = new RegexMatcher("SELECT\\s+DISTINCT\\s+(.*)\\s+FROM", 1)).contains(
          statement))
        {
        selectFields = expression.group(1);
        }
      else
        if ((expression = new RegexMatcher("SELECT\\s+(.*)\\s+FROM", 1)).contains(statement))
          {
          selectFields = expression.group(1);
          }
        else
          {
          throw new Exception("no select columns in create view ddl: " + statement);
          }

      if (debugLevel >= 2)
        {
        System.out.println(lineSeparator + "    Select Fields '" + selectFields + "'");
        }

      String viewTables;
      // With a WHERE clause the table list stops before it; otherwise everything after FROM is
      // taken. For "... FROM t, u WHERE t.id = u.id" the list is "t, u".
      if ((expression = new RegexMatcher("FROM\\s+(.*)\\s+WHERE", 1)).contains(statement))
        {
        viewTables = expression.group(1);
        }
      else
        if ((expression = new RegexMatcher("FROM\\s+(.*)", 1)).contains(statement))
          {
          viewTables = expression.group(1);
          }
        else
          {
          throw new Exception("no tables in create view ddl: " + statement);
          }

      // Each table name is trimmed, so "t, u" yields the names "t" and "u".
      expression = new RegexMatcher(",", 1);
      List viewTableList = expression.split(viewTables);
      Vector orderedTablesList = new Vector();
      for (Object aViewTableList : viewTableList)
        {
        String tableName = (String) aViewTableList;
        tableName = tableName.trim();
        orderedTablesList.addElement(tableName);
        }

      if (debugLevel >= 2)
        {
        System.out.println("    View Tables: " + orderedTablesList);
        }
      view.put("tables", orderedTablesList);
      // The first FROM table is the view's main table. Unqualified select columns are resolved
      // against it, and generateViews uses its class name for the <className> tag.
      view.put("tableName", orderedTablesList.elementAt(0));

      createViewFields(tables, view, viewFields, selectFields);
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e);
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Builds the view's field map by pairing the i-th view column with the i-th select column. Each
   * field records its source table, the source column and that column's description from the table
   * map.
   */
  private static void createViewFields(Hashtable tables, Hashtable view, String viewFields, String selectFields)
    {
    Vector viewFieldList = new Vector();
    Hashtable fields = new Hashtable();
    int maxLength = 0;

    // Without an explicit column list the select list serves as both lists, so each view column
    // takes the name of its select column.
    if (viewFields == null)
      {
      viewFields = selectFields;
      }

    try
      {
      RegexMatcher expression = new RegexMatcher(",");
      List viewColumnList = expression.split(viewFields);
      List selectColumnList = expression.split(selectFields);

      int i = 0;
      String viewColumn;
      for (Object aViewColumnList : viewColumnList)
        {
        viewColumn = (String) aViewColumnList;
        // The select list must have at least as many entries as the view list. A shorter select
        // list makes get throw, and the handler below ends the process.
        String selectColumn = (String) selectColumnList.get(i);

        if (!(expression = new RegexMatcher("(\\S+)")).contains(viewColumn))
          {
          throw new Exception("incorrect syntax::missing column name::" + viewFields);
          }
        String fieldName = expression.group(1);

        // A qualified name keeps only the part after the dot, so a view column "t.x" is stored as
        // field "x" with id "X".
        if ((expression = new RegexMatcher("\\S+\\.(\\S+)")).contains(fieldName))
          {
          fieldName = expression.group(1);
          }

        Hashtable field = new Hashtable();

        String fieldKey = toUpperKey(fieldName);
        field.put("name", fieldName);
        field.put("id", fieldKey);

        if (fieldKey.length() > maxLength)
          {
          maxLength = fieldKey.length();
          }

        String tableName = null;
        String tableFieldName = null;
        // A qualified select column names its source table; an unqualified one comes from the
        // view's main table.
        if ((expression = new RegexMatcher("(\\S+)\\.(\\S+)")).contains(selectColumn))
          {
          tableName = expression.group(1);
          tableFieldName = expression.group(2);
          }
        else if ((expression = new RegexMatcher("(\\S+)")).contains(selectColumn))
          {
          tableName = (String) view.get("tableName");
          tableFieldName = expression.group(1);
          }

        if (debugLevel >= 2)
          {
          System.out.println(
              "    Adding field: " + fieldName + " " + tableName + " " + tableFieldName);
          }

        if (tableName != null)
          {
          field.put("tableName", tableName);
          field.put("tableFieldName", tableFieldName);
          // The source table must have been created earlier in the script. Otherwise the lookup
          // returns null, reading its fields throws, and the process exits. A missing column only
          // leaves "tableField" null.
          Hashtable tableOfField = (Hashtable) tables.get(tableName);
          field.put("table", tableOfField);
          Hashtable tableFields = (Hashtable) tableOfField.get("fields");
          Hashtable tableField = (Hashtable) tableFields.get(tableFieldName);
          field.put("tableField", tableField);
          }

        fields.put(fieldName, field);
        viewFieldList.addElement(fieldName);
        i++;
        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e);
      e.printStackTrace(System.err);
      System.exit(1);
      }

    view.put("fields", fields);
    view.put("max", Integer.toString(maxLength));
    view.put("orderedFields", viewFieldList);
    view.put("type", "ViewTable");

    }

  /**
   * Reads a primary key from one ALTER TABLE statement and marks each key column with "key" =
   * "true". generateTables later uses that flag to emit KeyColumn lines first. Statements with no
   * primary key clause for the chosen server change nothing.
   */
  private static void alterTable(Hashtable tables, String statement)
    {
    try
      {
      RegexMatcher expression = new RegexMatcher("ALTER\\s+TABLE\\s+(\\w+)", 1);
      if (!expression.contains(statement))
        {
        throw new Exception("missing table name::" + statement);
        }
      String tableName = expression.group(1);

      // The table must already exist. A table name with no entry makes the fields lookup throw,
      // which ends the process.
      Hashtable table = (Hashtable) tables.get(tableName);
      Hashtable fields = (Hashtable) table.get("fields");

      // The generic form "ADD ... PRIMARY KEY (cols)" is used for any server other than "oracle"
      // or "sqlserver".
      String re = "ADD\\s.*PRIMARY\\s+KEY\\s*\\((.*)\\)";
      // Oracle accepts both "ADD CONSTRAINT name PRIMARY KEY (cols)" and "ADD (PRIMARY KEY
      // (cols))", so the CONSTRAINT keyword picks the pattern. SQL Server needs the CLUSTERED
      // keyword.
      if (serverName.equalsIgnoreCase("ORACLE"))
        {
        if ((expression = new RegexMatcher("ADD\\s*CONSTRAINT", 1)).contains(statement))
          {
          re = "ADD\\s+CONSTRAINT\\s.*PRIMARY\\s+KEY\\s*\\((.*)\\)";
          }
        else
          {
          re = "ADD\\s*\\(\\s*PRIMARY\\s+KEY\\s*\\((.*)\\)\\s*\\)";
          }

        }
      else
        if (serverName.equalsIgnoreCase("SQLSERVER"))
          {
          re = "ADD\\s.*PRIMARY\\s+KEY\\s+CLUSTERED\\s*\\((.*)\\)";
          }

      if ((expression = new RegexMatcher(re, 1)).contains(statement))
        {
        if (debugLevel >= 1)
          {
          System.out.println(lineSeparator + "  Altering table '" + tableName + "'");
          }
        String keyFields = expression.group(1);

        expression = new RegexMatcher(",");
        List tokens = expression.split(keyFields);
        // "ALTER TABLE Foo ADD CONSTRAINT pk PRIMARY KEY CLUSTERED (id, code)" with server
        // "sqlserver" yields "id" and "code". Each name is trimmed and must match a column name
        // exactly as written in CREATE TABLE.
        for (Object token : tokens)
          {
          String field = (String) token;
          field = field.trim();
          Hashtable fieldDef = (Hashtable) fields.get(field);

          if (debugLevel >= 2)
            {
            System.out.println("    " + field + " PRIMARY KEY");
            }
          fieldDef.put("key", "true");
          }

        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e);
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Fills the table template once per parsed table and writes "<name>Table.java" to
   * destinationDir. The field-line fragments are first cut out of the template. Each table then
   * gets one field line and one add-field line per column, which replace the emptied
   * <fieldDeclaration> and <addFieldDeclaration> tags.
   */
  private static void generateTables(String templateFile, Hashtable tables, String destinationDir)
    {
    try
      {
      RegexMatcher expression;

      if (debugLevel >= 1)
        {
        System.out.println("  Inserting package name in template...");
        }
      // Without a package name the whole package declaration tag is removed. With one, the tag's
      // inner text is kept and its <packageName> tag is filled in.
      if (packageName == null)
        {
        expression = new RegexMatcher("\\<packageDeclaration.*;\\s*\\>");
        templateFile = expression.replaceFirst(templateFile, "");
        }
      else
        {
        expression = new RegexMatcher("\\<packageDeclaration\\s*(.*;\\s*)\\>");
        templateFile = expression.replaceFirst(templateFile, "$1");
        expression = new RegexMatcher("\\<packageName\\>");
        templateFile = expression.replaceLimited(templateFile, packageName, -1);
        }

      if (debugLevel >= 1)
        {
        System.out.println("  Reading field declaration from template...");
        }
      // The text inside the field declaration tag, up to its ";", is the per-field pattern. A
      // template without the tag ends the run.
      expression = new RegexMatcher("\\<fieldDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::field declaration");
        }
      String fieldDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing field declaration in template...");
        }
      // The tag is reduced to an empty "<fieldDeclaration>" placeholder. This is done before any
      // per-table substitution, so the fragment's own <fieldId> and <fieldName> tags stay intact
      // for each field.
      expression = new RegexMatcher("(\\<fieldDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Reading addField declaration from template...");
        }
      expression = new RegexMatcher("\\<addFieldDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::add field declaration");
        }
      String addFieldDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing addField declaration in template...");
        }
      expression = new RegexMatcher("(\\<addFieldDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Making templates for each table...");
        }
      // Tables are visited in Hashtable key order, not in DDL order. Each table starts from a
      // fresh copy of the prepared template.
      Enumeration enumr = tables.keys();
      while (enumr.hasMoreElements())
        {
        String currentTemplate = templateFile;

        String tableName = (String) enumr.nextElement();
        expression = new RegexMatcher("\\<tableName\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, tableName, -1);

        Hashtable table = (Hashtable) tables.get(tableName);
        String itemClassName = tableName + "Table";
        String itemFullClassName = (String) table.get("fullClassName");
        expression = new RegexMatcher("\\<className\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, itemClassName, -1);
        expression = new RegexMatcher("\\<fullClassName\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, itemFullClassName, -1);
        // Every generated class gets a new random serialVersionUID, so regenerating the same DDL
        // yields a different value each time.
        expression = new RegexMatcher("\\<serialVersionUID\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate,
            String.valueOf(RandomUtils.nextLong()), -1);

        // The type is "Table2", or "StatusRecord" when createFields found the status columns.
        String tableType = (String) table.get("type");
        expression = new RegexMatcher("\\<tableType\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, tableType, -1);

        int max = Integer.parseInt((String) table.get("max"));
        Hashtable fields = (Hashtable) table.get("fields");
        Vector orderedFields = (Vector) table.get("orderedFields");

        StringBuffer currentDeclaration = new StringBuffer();
        StringBuffer currentDeclarationKey = new StringBuffer();
        StringBuffer currentAddDeclaration = new StringBuffer();

        // Only the names in the ordered list are emitted. For a StatusRecord table the status and
        // statusDate columns are absent here even though they remain in the fields map.
        Enumeration enumr2 = orderedFields.elements();
        while (enumr2.hasMoreElements())
          {
          String fieldName = (String) enumr2.nextElement();
          Hashtable field = (Hashtable) fields.get(fieldName);

          String fieldKey = (String) field.get("id");
          fieldKey = StringUtils.padLeft(fieldKey, ' ', max);

          String newFieldDeclaration = new RegexMatcher("<fieldId>").
                                       replaceFirst(fieldDeclaration, fieldKey);
          newFieldDeclaration = new RegexMatcher("<fieldName>").
                                           replaceFirst(newFieldDeclaration, fieldName);
          String newAddFieldDeclaration = new RegexMatcher("<fieldId>").
                                          replaceFirst(addFieldDeclaration, fieldKey);
          String fieldType = (String) field.get("type");

          newAddFieldDeclaration = new RegexMatcher("<fieldType>").
                                   replaceFirst(newAddFieldDeclaration, fieldType);
          // The size comes from createFields, so a column without a size writes "-1". Without
          // -sizes, the ", <fieldSize>" part is removed so no empty argument is left behind.
          if (includeFieldSizes)
            {
            String fieldSize = (String) field.get("size");
            if (fieldSize == null)
              {
              fieldSize = "";
              }
            newAddFieldDeclaration = new RegexMatcher("<fieldSize>").
                                     replaceFirst(newAddFieldDeclaration, fieldSize);
            }
          else
            {
            newAddFieldDeclaration = new RegexMatcher(",\\s+<fieldSize>").
                                     replaceFirst(newAddFieldDeclaration, "");
            }
          String keyChar = (String) field.get("key");
          if (currentDeclaration.length() != 0)
            {
            currentDeclaration.append(lineSeparator);
            }
          currentDeclaration.append(newFieldDeclaration);
          // Key fields get "KeyColumn" (others "Column", padded to that length) and are collected
          // apart from other fields. In the output they come before all other add-field lines.
          if (keyChar != null && keyChar.equals("true"))
            {
            keyChar = new RegexMatcher("<fieldKey>").
                                replaceFirst(newAddFieldDeclaration, "KeyColumn");
            if (currentDeclarationKey.length() != 0)
              {
              currentDeclarationKey.append(lineSeparator);
              }
            currentDeclarationKey.append(keyChar);
            }
          else
            {
            keyChar = new RegexMatcher("<fieldKey>").
                                replaceFirst(newAddFieldDeclaration, "Column   ");
            if (currentAddDeclaration.length() != 0)
              {
              currentAddDeclaration.append(lineSeparator);
              }
            currentAddDeclaration.append(keyChar);
            }
          }

        // When any key lines exist, they are followed by a blank line that separates them from the
        // other add-field lines.
        if (currentDeclarationKey.length() != 0)
          {
          currentDeclarationKey.append(lineSeparator + lineSeparator);
          }

        expression = new RegexMatcher("<fieldDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate, currentDeclaration.toString());
        expression = new RegexMatcher("<addFieldDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate,
                                                  currentDeclarationKey.toString() + currentAddDeclaration.toString());

        // writeFile may print to the console or skip a read-only file instead of writing.
        writeFile(destinationDir + fileSeparator + tableName + "Table.java", currentTemplate);
        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e);
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Fills the view template once per view and writes "<name>ViewTable.java". Four fragments are
   * cut from the template first: field, table field, add table and add field. Each view then gets
   * one add-table line per extra FROM table and three lines per view column.
   */
  private static void generateViews(String templateFile, Hashtable tables, Hashtable views,
                                    String destinationDir)
    {
    try
      {
      RegexMatcher expression;

      if (debugLevel >= 1)
        {
        System.out.println("  Inserting package name in template...");
        }
      if (packageName == null)
        {
        expression = new RegexMatcher("\\<packageDeclaration.*;\\s*\\>");
        templateFile = expression.replaceFirst(templateFile, "");
        }
      else
        {
        expression = new RegexMatcher("\\<packageDeclaration\\s*(.*;\\s*)\\>");
        templateFile = expression.replaceFirst(templateFile, "$1");
        expression = new RegexMatcher("\\<packageName\\>", 0);
        templateFile = expression.replaceLimited(templateFile, packageName, -1);
        }

      if (debugLevel >= 1)
        {
        System.out.println("  Reading field declaration from template...");
        }
      expression = new RegexMatcher("\\<fieldDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::field declaration");
        }
      String fieldDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing field declaration in template...");
        }
      expression = new RegexMatcher("(\\<fieldDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Reading tableField declaration from template...");
        }
      expression = new RegexMatcher("\\<tableFieldDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::table field declaration");
        }
      String tableFieldDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing tableField declaration in template...");
        }
      expression = new RegexMatcher("(\\<tableFieldDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Reading addTable declaration from template...");
        }
      expression = new RegexMatcher("\\<addTableDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::add table declaration");
        }
      String addTableDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing table declaration from template...");
        }
      expression = new RegexMatcher("(\\<addTableDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Reading addField declaration from template...");
        }
      expression = new RegexMatcher("\\<addFieldDeclaration(.*;)\\>");
      if (!expression.contains(templateFile))
        {
        throw new Exception("invalid syntax in template::add field declaration");
        }
      String addFieldDeclaration = expression.group(1);

      if (debugLevel >= 1)
        {
        System.out.println("  Replacing addField declaration from template...");
        }
      expression = new RegexMatcher("(\\<addFieldDeclaration).*;(\\>)");
      templateFile = expression.replaceFirst(templateFile, "$1$2");

      if (debugLevel >= 1)
        {
        System.out.println("  Making templates for each view...");
        }
      Enumeration enumr = views.keys();
      String viewName;
      while (enumr.hasMoreElements())
        {
        String currentTemplate = templateFile;

        viewName = (String) enumr.nextElement();
        if (debugLevel >= 2)
          {
          System.out.println("    Replacing view name tag by: '" + viewName + "'...");
          }
        expression = new RegexMatcher("\\<viewName\\>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, viewName, -1);

        if (debugLevel >= 2)
          {
          System.out.println("    Getting view '" + viewName + "'...");
          }
        Hashtable view = (Hashtable) views.get(viewName);

        if (debugLevel >= 2)
          {
          System.out.println("    Getting view table name...");
          }
        String tableName = (String) view.get("tableName");

        if (debugLevel >= 2)
          {
          System.out.println("    Getting table '" + tableName + "'...");
          }
        // The main table must have been parsed as a table, because its class name is read next; a
        // view whose first FROM name is not a known table throws here and ends the process.
        Hashtable table = (Hashtable) tables.get(tableName);

        if (debugLevel >= 2)
          {
          System.out.println("    Getting table class name...");
          }
        String tableClassName = (String) table.get("className");

        if (debugLevel >= 2)
          {
          System.out.println("    Getting view class name...");
          }
        String viewClassName = (String) view.get("className");

        if (debugLevel >= 2)
          {
          System.out.println("    Getting view full class name...");
          }
        String viewFullClassName = (String) view.get("fullClassName");

        if (debugLevel >= 2)
          {
          System.out.println("    Replacing viewClassName tag '" + viewClassName + "'...");
          }
        expression = new RegexMatcher("<viewClassName>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, viewClassName, -1);

        if (debugLevel >= 2)
          {
          System.out.println("    Replacing fullViewClassName tag '" + viewFullClassName + "'...");
          }
        expression = new RegexMatcher("<fullViewClassName>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, viewFullClassName, -1);

        if (debugLevel >= 2)
          {
          System.out.println("    Replacing className tag '" + tableClassName + "'...");
          }
        // <className> in the template body stands for the main table's class. The add-field
        // fragment was cut out before this step, so its own <className> is still available for
        // each field's source table.
        expression = new RegexMatcher("<className>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, tableClassName, -1);

        String tableType = (String) view.get("type");
        expression = new RegexMatcher("<viewType>", 0);
        currentTemplate = expression.replaceLimited(currentTemplate, tableType, -1);

        int max = Integer.parseInt((String) view.get("max"));
        Hashtable fields = (Hashtable) view.get("fields");
        Vector orderedFields = (Vector) view.get("orderedFields");
        Vector viewTableNames = (Vector) view.get("tables");

        StringBuffer currentDeclaration = new StringBuffer();
        StringBuffer currentTableField = new StringBuffer();
        StringBuffer currentAddTable = new StringBuffer();
        StringBuffer currentAddField = new StringBuffer();

        // the first table is the view's main table; the others are added explicitly
        for (int i = 1; i < viewTableNames.size(); i++)
          {
          String tableName2 = (String) viewTableNames.elementAt(i);
          String newAddTableDeclaration = new RegexMatcher("<className>", 0).
                                          replaceLimited(addTableDeclaration,
                                                         tableName2 + "Table", -1);
          if (currentAddTable.length() != 0)
            {
            currentAddTable.append(lineSeparator);
            }
          currentAddTable.append(newAddTableDeclaration);
          }

        Enumeration enumr2 = orderedFields.elements();
        while (enumr2.hasMoreElements())
          {
          String fieldName = (String) enumr2.nextElement();
          Hashtable field = (Hashtable) fields.get(fieldName);

          String fieldKey = (String) field.get("id");
          // A field's source table may differ from the main table. With "SELECT t.x, u.z FROM t,
          // u" the field "z" refers to class "uTable" and column id "Z".
          String fieldTableName = (String) field.get("tableName");
          String fieldTableFieldName = (String) field.get("tableFieldName");
          fieldTableFieldName = toUpperKey(fieldTableFieldName);
          fieldKey = StringUtils.padLeft(fieldKey, ' ', max);

          String newViewFieldDeclaration =
              new RegexMatcher("<fieldId>").replaceFirst(fieldDeclaration, fieldKey);
          newViewFieldDeclaration =
              new RegexMatcher("<fieldName>").replaceFirst(newViewFieldDeclaration, fieldName);
          String newTableFieldDeclaration =
              new RegexMatcher("<fieldId>").replaceFirst(tableFieldDeclaration, fieldKey);
          newTableFieldDeclaration =
              new RegexMatcher("<tableName>").replaceFirst(newTableFieldDeclaration,
                                                           fieldTableName + "Table");
          newTableFieldDeclaration =
              new RegexMatcher("<tableFieldId>").replaceFirst(newTableFieldDeclaration,
                                                              fieldTableFieldName);
          String newAddFieldDeclaration =
              new RegexMatcher("<fieldId>", 0).replaceLimited(addFieldDeclaration, fieldKey, -1);
          newAddFieldDeclaration =
              new RegexMatcher("<className>", 0).
              replaceLimited(newAddFieldDeclaration, fieldTableName + "Table", -1);
          if (includeFieldSizes)
            {
            String fieldSize = (String) field.get("size");
            if (fieldSize == null)
              {
              fieldSize = "";
              }
            newAddFieldDeclaration =
                new RegexMatcher("<fieldSize>").replaceFirst(newAddFieldDeclaration, fieldSize);
            }
          else
            {
            newAddFieldDeclaration =
                new RegexMatcher(",\\s+<fieldSize>").replaceFirst(newAddFieldDeclaration, "");
            }
          if (currentDeclaration.length() != 0)
            {
            currentDeclaration.append(lineSeparator);
            }
          currentDeclaration.append(newViewFieldDeclaration);
          if (currentTableField.length() != 0)
            {
            currentTableField.append(lineSeparator);
            }
          currentTableField.append(newTableFieldDeclaration);
          if (currentAddField.length() != 0)
            {
            currentAddField.append(lineSeparator);
            }
          currentAddField.append(newAddFieldDeclaration);
          }

        // The field declarations always end with one extra line separator, even when the view has
        // no fields.
        currentDeclaration.append(lineSeparator);

        expression = new RegexMatcher("<fieldDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate, currentDeclaration.toString());
        expression = new RegexMatcher("<tableFieldDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate, currentTableField.toString());
        expression = new RegexMatcher("<addTableDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate, currentAddTable.toString());
        expression = new RegexMatcher("<addFieldDeclaration>");
        currentTemplate = expression.replaceFirst(currentTemplate, currentAddField.toString());

        writeFile(destinationDir + fileSeparator + viewName + "ViewTable.java", currentTemplate);
        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e.getMessage());
      e.printStackTrace(System.err);
      System.exit(1);
      }
    }

  /**
   * Maps a DDL type to the value configured in the types file for the given server. It takes the
   * first key, in Hashtable order, that contains the server name and whose text after the last "."
   * matches the whole type. If that key's value holds "Types" it is returned; otherwise the value
   * is looked up once more as a key. No matching key returns the type unchanged.
   */
  public static String resolveType(Hashtable types, String serverName, String type)
    {
    try
      {
      // A null type ends the process with an "unknown type" message.
      if (type == null)
        {
        throw new Exception("unknown type::" + type);
        }

      Enumeration enumr = types.keys();
      while (enumr.hasMoreElements())
        {
        String expType = (String) enumr.nextElement();
        // Keys for other servers are skipped. With server "sqlserver", only keys in which the
        // pattern "sqlserver" is found are considered.
        RegexMatcher expression = new RegexMatcher(serverName, 1);
        if (!expression.contains(expType))
          {
          continue;
          }

        if (debugLevel >= 5)
          {
          System.out.println("        searching key: " + expType + "  " + serverName + "  " + type);
          }

        // Everything after the last dot is used as a pattern, so the pattern itself cannot contain
        // a dot. For key "sqlserver.varchar" the pattern "varchar" must match the whole type
        // "varchar".
        String typePattern = expType.substring(expType.lastIndexOf(".") + 1);
        expression = new RegexMatcher(typePattern, 1);
        if (!expression.matches(type))
          {
          continue;
          }
        String oldType = type;
        type = (String) types.get(expType);
        if (debugLevel >= 4)
          {
          System.out.print("        " + serverName + ": " + oldType + " =~ " + typePattern + " -> " +
                           type);

          }
        if (type == null)
          {
          throw new Exception("unknown type::" + oldType);
          }
        // A value containing "Types" is final and ends the search after one lookup.
        if (new RegexMatcher("Types").contains(type))
          {
          break;
          }
        // Otherwise the value names another key. For example, "sqlserver.varchar" mapping to
        // "text" and "text" mapping to "Types.VARCHAR" gives "Types.VARCHAR". Only one such extra
        // step is made, and a missing second key ends the process.
        expType = type;
        type = (String) types.get(expType);
        if (type == null)
          {
          throw new Exception("unknown type::" + expType);
          }
        if (debugLevel >= 4)
          {
          System.out.println(" -> " + type);
          }
        break;
        }
      }
    catch (Exception e)
      {
      System.err.println("ERROR: " + e.getMessage());
      e.printStackTrace(System.err);
      System.exit(1);
      }
    // The loop stops at the first usable key, and the type returned is either the resolved value
    // or the input when nothing matched.
    return type;
    }

  /**
   * Field ids are the upper-cased column names, e.g. "statusDate" becomes "STATUSDATE".
   */
  private static String toUpperKey(String str)
    {
    return str.toUpperCase();
    }

  /**
   * Writes one generated file, or prints it when -c was given. Unlike the other methods, a write
   * failure here only prints the message, so the remaining files are still generated.
   */
  private static void writeFile(String filename, String data)
    {
    if (debugLevel >= 1)
      {
      System.out.println("WRITING FILE: " + filename);
      }

    if (debugLevel >= 9 && !consoleOutput)
      {
      System.out.println(data);
      }

    // In console mode nothing is written to disk. At debug level 9 the text is printed only once,
    // because the earlier print is skipped in this mode.
    if (consoleOutput)
      {
      System.out.println(data);
      return;
      }

    File out = new File(filename);
    // An existing file that cannot be written is skipped with a warning and is not overwritten.
    if (out.exists())
      {
      if (!out.canWrite())
        {
        System.err.println("WARNING: " + filename + " (Access is denied)!");
        return;
        }
      }
    // Missing parent directories of the target path are created first.
    File dir = new File(FileUtils.getParentPath(out.getPath()));
    if (!dir.exists())
      {
      dir.mkdirs();
      }

    try
      {
      FileWriter fw = new FileWriter(filename);
      try
        {
        BufferedWriter bw = new BufferedWriter(fw);
        try
          {
          bw.write(data, 0, data.length());
          }
        finally
          {
          bw.close();
          }
        }
      finally
        {
        fw.close();
        }

      System.out.println("GENERATED: " + filename);
      }
    catch (Exception e)
      {
      System.err.println(e.getMessage());
      }
    }

  /**
   * Reads a whole text file. With lines true each line keeps a line separator, which is used for
   * templates. With false the lines are joined by single spaces, which is used for the DDL. A read
   * error ends the process.
   */
  private static String readFile(String filename, boolean lines)
    {
    StringBuffer buf = new StringBuffer();
    BufferedReader input = null;
    String line = null;

    try
      {
      input = new BufferedReader(new FileReader(filename));
      line = null;

      while (null != (line = input.readLine()))
        {
        buf.append(line);
        if (lines)
          {
          buf.append(lineSeparator);
          }
        else
          {
          buf.append(" ");
          }
        }
      input.close();
      }
    catch (IOException e)
      {
      System.err.println("ERROR: " + e.getMessage());
      e.printStackTrace(System.err);
      System.exit(1);
      }
    return buf.toString();
    }

  private static String readFileSingleLine(String filename)
    {
    return readFile(filename, false);
    }

  /**
   * Loads the types file as Properties, which generate passes to parseDdl as the types Hashtable.
   * Any failure is rethrown as IllegalArgumentException rather than ending the process here.
   */
  public static Properties loadTypes(String propsFilename)
    {
    Properties props = new Properties();
    InputStream propsFileStream = null;
    try
      {
      propsFileStream = new FileInputStream(propsFilename);
      props.load(propsFileStream);
      propsFileStream.close();
      }
    catch (Exception e)
      {
      System.out.println("readTypes::" + e);
      throw new IllegalArgumentException("readTypes::" + e);
      }
    return props;
    }

  /**
   * Templates are read with their line breaks kept, so the generated files keep the template's
   * layout.
   */
  private static String readFileLines(String filename)
    {
    return readFile(filename, true);
    }

  }
