/*
 * Generates Java source for data-model classes, one pair per table class found under a source
 * tree. main reads the arguments and calls generateAll, which scans the table package for files
 * ending in Table.java and calls generateDmoFiles once per selected table. generateDmoFiles writes
 * <table>DMO.java, overwriting it every run, then the <table>.java subclass, which is written only
 * when it does not yet exist. The DMO body is built by writeDmoBody from the column and key
 * metadata of the matching Table2, using writer helpers called in a fixed order. The generated
 * getters, setters and has-methods refer to columns through static constants named exactly after
 * each column, and writeTableConstants emits those constants.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Types;
import java.util.Collection;
import java.util.List;

public class DmoGenerator
{
        /**
         * Default sub-package of basePackage that holds the <table>Table classes; main uses it
         * when no fourth argument is given.
         */
        public static final String TABLE_SUFFIX = "tables";
        /**
         * Sub-package of basePackage that always receives the generated <table>DMO classes, and
         * also the <table> subclasses when no separate dmoPackage is supplied.
         */
        public static final String DMO_SUFFIX = "dmo";

        /**
         * Works out the two target packages and writes the DMO class before its subclass. For
         * example, basePackage app, tableSuffix tables and table Client give the table class
         * app.tables.ClientTable, the base class app.dmo.ClientDMO, and the subclass
         * app.dmo.Client or <dmoPackage>.Client.
         */
        public void generateDmoFiles(final File srcDir, final String basePackage, final String dmoPackage, final String table, String tableSuffix) throws IOException
        {
                String dmoDirName = basePackage + "." + DMO_SUFFIX;
                // Turns the package name into a relative directory path so it can be resolved
                // under srcDir with new File(srcDir, ...).
                dmoDirName = StringUtils.replace(dmoDirName, ".", "/");
                String dmoImplDir = StringUtils.replace(dmoPackage, ".", "/");
                // The dmoPackage passed here decides the class name that the generated finders
                // return and instantiate, so it must match the package the subclass is written to
                // below.
                generateDmoClass(table, basePackage + "." + tableSuffix, srcDir, dmoDirName, basePackage + "." + DMO_SUFFIX, dmoPackage);

                // With no separate package, the subclass is written next to its DMO base class, in
                // the same directory and package.
                if (dmoPackage == null) {
                        // Write object implementation
                        writeImplClass(table, srcDir, dmoDirName, basePackage + "." + DMO_SUFFIX, basePackage + "." + DMO_SUFFIX);
                }
                else {
                        // The subclass goes into dmoPackage, and the DMO package is passed
                        // separately so that writeImplClass can import the base class across
                        // packages.
                        writeImplClass(table, srcDir, dmoImplDir, dmoPackage, basePackage + "." + DMO_SUFFIX);
                }
        }

        /**
         * Writes the concrete <table> class extending <table>DMO, with the public no-arg and
         * Record constructors that the generated finders and query methods call. It returns
         * without writing when the file already exists, so a subclass edited by hand survives
         * regeneration while its DMO base is rewritten.
         */
        public final void writeImplClass(final String table, final File srcDir, final String packageDir, final String dmoPackage, final String dmoDmoPackage) throws IOException {
                File dmoSrcDir = new File(srcDir, packageDir);
                // If mkdirs cannot create the directory, the FileWriter below fails with an
                // IOException, which propagates to generateDmoFiles and is reported per table by
                // generateAll.
                if (!dmoSrcDir.exists()) {
                        dmoSrcDir.mkdirs();
                }
                File dmoClass = new File(dmoSrcDir, table + ".java");
                if (!dmoClass.exists()) {
                        PrintWriter dmoWriter = new PrintWriter(new FileWriter(dmoClass));
                        writeFileComment(dmoWriter);
                        dmoWriter.println("package " + dmoPackage + ";");
                        dmoWriter.println();
                        dmoWriter.println("import pt.opensoft.dbaccess.Record;");
                        // A class in the same package needs no import. The check compares package
                        // strings with equals, so dmoPackage must be non-null here;
                        // generateDmoFiles passes the DMO package itself when no separate one was
                        // given.
                        if (!dmoPackage.equals(dmoDmoPackage)) {
                                dmoWriter.println("import " + dmoDmoPackage + "." + table + "DMO;");
                        }
                        dmoWriter.println();
                        dmoWriter.println("public class " + table + " extends " + table + "DMO {");
                        writeSerialVersionUid(dmoWriter);
                        writeConstructor(dmoWriter, table);
                        dmoWriter.println();
                        // Delegates to the protected Record constructor that
                        // writeProtectedConstructors emits in the DMO base class.
                        dmoWriter.println("\tpublic " + table + " (Record record) {");
                        dmoWriter.println("\t\tsuper(record);");
                        dmoWriter.println("\t}");
                        dmoWriter.println();
                        dmoWriter.println("}");
                        dmoWriter.close();
                        System.out.println("INFO : generated " + table + ".java ...");
                }
        }

        /**
         * Emits the public no-arg constructor that the generated findByPK and findByPKForUpdate
         * methods use to create an empty object before they set its keys. Because the method is
         * public and not final, a subclass of the generator can override it.
         */
        public void writeConstructor(final PrintWriter dmoWriter, final String table) {
                dmoWriter.println("\tpublic " + table + " () {");
                dmoWriter.println("\t}");
        }

        /**
         * Writes <table>DMO.java under srcDir/dmoDirName, driven by the Table2 metadata registered
         * for the fully qualified table class. FileWriter truncates any existing file, so unlike
         * the subclass this file is regenerated on every run.
         */
        public final void generateDmoClass(final String table, final String tablePackage, final File srcDir, final String dmoDirName, final String dmoDMOPackage, final String dmoPackage) throws IOException
        {
                final String tableClass = table + "Table";
                final String fullClassName = tablePackage + "." + tableClass;
                File dmoSrcDir = new File(srcDir, dmoDirName);
                if (!dmoSrcDir.exists()) {
                        dmoSrcDir.mkdirs();
                }
                File dmoClass = new File(dmoSrcDir, table + "DMO.java");
                PrintWriter dmoWriter = new PrintWriter(new FileWriter(dmoClass));
                // The return and instantiation type used in the generated finders. For table
                // Client, a null dmoPackage gives Client and app.model gives app.model.Client.
                final String fullName = dmoPackage == null ? table : dmoPackage + "." + table;
                // Looks up the Table2 for, for example, app.tables.ClientTable. Its columns and
                // keyColumns collections drive every member generated below.
                final Table2 tableOBJ = Table2.getTableByName(fullClassName);
                writeDmoBody(dmoWriter, dmoDMOPackage, tablePackage, table, tableClass, tableOBJ, fullName);
                // Closing flushes the buffered text to the file. PrintWriter does not throw on
                // write errors, so only a failure to open the file reaches the caller as an
                // IOException.
                dmoWriter.close();
                System.out.println("INFO : generated " + table + "DMO.java ...");
        }


        /**
         * Emits the whole DMO class in source order. The package line must come first to be valid
         * Java, and the file comment can follow the imports because comments may appear anywhere.
         * The constants from writeTableConstants must exist because the getters, setters and
         * has-methods reference them by column name, and the constructors pass the static table
         * field to DMObject.
         */
        public void writeDmoBody(final PrintWriter dmoWriter, final String dmoDMOPackage, final String tablePackage, final String table, final String tableClass, final Table2 tableOBJ,
                                 final String fullName) {
                writePackage(dmoWriter, dmoDMOPackage);
                writeImports(dmoWriter, tablePackage);
                writeFileComment(dmoWriter);
                writeClassHeader(dmoWriter, table);
                writeSerialVersionUid(dmoWriter);
                writeTableField(dmoWriter, tableClass);
                writeTableConstants(tableOBJ, dmoWriter, tableClass);
                writeProtectedConstructors(dmoWriter, table);
                writeFindByPK(dmoWriter, fullName, tableOBJ);
                writeFindByPKForUpdate(dmoWriter, fullName, tableOBJ);
                writeGetters(tableOBJ, dmoWriter);
                writeHasMethods(tableOBJ, dmoWriter);
                writeSetters(tableOBJ, dmoWriter);
                writeClassEnd(dmoWriter);
        }

        public static void writeClassEnd(final PrintWriter dmoWriter) {
                dmoWriter.println("}");
        }

        public static void writeClassHeader(final PrintWriter dmoWriter, final String table) {
                // The class name <table>DMO must match the name writeImplClass extends and
                // imports.
                dmoWriter.println("public class " + table + "DMO extends DMObject {");
                dmoWriter.println();
        }

        public static void writeSerialVersionUid(final PrintWriter dmoWriter) {
                // The L suffix makes the number a long literal, so values outside the int range
                // still compile.
                dmoWriter.println("\tprivate static final long serialVersionUID = " +  RandomUtils.nextLong() + "L;");
                dmoWriter.println();
        }

        public static void writeFileComment(final PrintWriter dmoWriter) {
                dmoWriter.println("/**");
                dmoWriter.println("*");
                // The comment embeds the string form of a new ExtendedDate created while the file
                // is being written.
                dmoWriter.println("* Automagically Generated by DMOGenerator on " + new ExtendedDate());
                dmoWriter.println("* @author Acme Systems");
                dmoWriter.println("*/");
        }

        public static void writeTableField(final PrintWriter dmoWriter, final String tableClass) {
                // For ClientTable this emits: public static final ClientTable table =
                // (ClientTable) Table.getTable(ClientTable.class); the constructors and query
                // methods all share this one static instance.
                dmoWriter.println("\tpublic static final " + tableClass + " table = " + "(" + tableClass + ") Table.getTable(" + tableClass + ".class);");
                dmoWriter.println();
                // Re-exports the table name constant of the table class so callers can use it
                // without importing the table class.
                dmoWriter.println("\tpublic static final String TABLE_NAME = " + tableClass + ".TABLE_NAME;");
                dmoWriter.println();
        }

        /**
         * Emits setters for every column. The parameter is the lower-cased column name, and the
         * method name is "set" plus that name passed through StringCase.capitalize, so a column
         * CLIENT_ID gets the parameter client_id. setValue is given the unmodified column name,
         * which resolves to the constant of the same name emitted by writeTableConstants.
         */
        public static void writeSetters(final Table2 tableOBJ, final PrintWriter dmoWriter) {
                for (Object column1 : tableOBJ.columns) {
                        ColumnDef col = (ColumnDef) column1;
                        String colName = col.getName().toLowerCase();
                        String methodParams = StringCase.capitalize(colName);
                        String colType = "String";
                        // NUMERIC, DECIMAL, INTEGER and TIMESTAMP columns first get an extra
                        // String overload, then the typed setter after the switch. DATE gets only
                        // the typed DateTime setter. Any other SQL type keeps colType "String" and
                        // gets a single String setter, so no signature is ever emitted twice.
                        switch (col.getType()) {
                                case Types.NUMERIC:
                                        dmoWriter.println("\t/**");
                                        dmoWriter.println("\t* set database field " + colName + " value.");
                                        dmoWriter.println("\t* @param " + colName + " value to set database field.");
                                        dmoWriter.println("\t*/");
                                        dmoWriter.println("\tpublic void set" + methodParams + " (String " + colName + ") {");
                                        dmoWriter.println("\t\tsetValue(" + col.getName() + ", " + colName + ");");
                                        dmoWriter.println("\t}");
                                        dmoWriter.println();
                                        // Sets the parameter type of the typed setter emitted
                                        // after the switch; NUMERIC maps to a primitive long.
                                        colType = "long";
                                        break;

                                case Types.DECIMAL:
                                        dmoWriter.println("\t/**");
                                        dmoWriter.println("\t* set database field " + colName + " value.");
                                        dmoWriter.println("\t* @param " + colName + " value to set database field.");
                                        dmoWriter.println("\t*/");
                                        dmoWriter.println("\tpublic void set" + methodParams + " (String " + colName + ") {");
                                        dmoWriter.println("\t\tsetValue(" + col.getName() + ", " + colName + ");");
                                        dmoWriter.println("\t}");
                                        dmoWriter.println();
                                        colType = "Number";
                                        break;

                                case Types.INTEGER:
                                        dmoWriter.println("\t/**");
                                        dmoWriter.println("\t* set database field " + colName + " value.");
                                        dmoWriter.println("\t* @param " + colName + " value to set database field.");
                                        dmoWriter.println("\t*/");
                                        dmoWriter.println("\tpublic void set" + methodParams + " (String " + colName + ") {");
                                        dmoWriter.println("\t\tsetValue(" + col.getName() + ", " + colName + ");");
                                        dmoWriter.println("\t}");
                                        dmoWriter.println();
                                        colType = "int";
                                        break;

                                // Unlike TIMESTAMP, a DATE column gets no String overload, only
                                // the DateTime setter written after the switch.
                                case Types.DATE:
                                        colType = "DateTime";
                                        break;

                                case Types.TIMESTAMP:
                                        dmoWriter.println("\t/**");
                                        dmoWriter.println("\t* set database field " + colName + " value.");
                                        dmoWriter.println("\t* @param " + colName + " value to set database field.");
                                        dmoWriter.println("\t*/");
                                        dmoWriter.println("\tpublic void set" + methodParams + " (String " + colName + ") {");
                                        dmoWriter.println("\t\tsetValue(" + col.getName() + ", " + colName + ");");
                                        dmoWriter.println("\t}");
                                        dmoWriter.println();
                                        colType = "DateTime";
                                        break;
                        }
                        // Every column reaches this point, so each column has exactly one setter
                        // whose parameter type comes from colType.
                        dmoWriter.println("\t/**");
                        dmoWriter.println("\t* set database field " + colName + " value.");
                        dmoWriter.println("\t* @param " + colName + " value to set database field.");
                        dmoWriter.println("\t*/");
                        dmoWriter.println("\tpublic void set" + methodParams + " (" + colType + " " + colName + ") {");
                        dmoWriter.println("\t\tsetValue(" + col.getName() + ", " + colName + ");");
                        dmoWriter.println("\t}");
                        dmoWriter.println();
                }
        }

        /**
         * Emits has<Name>() for every column; the generated method returns true when isEmpty
         * reports no value for that column's constant.
         */
        public static void writeHasMethods(final Table2 tableOBJ, final PrintWriter dmoWriter) {
                for (Object column1 : tableOBJ.columns) {
                        ColumnDef col = (ColumnDef) column1;
                        String colName = col.getName().toLowerCase();
                        String methodParams = StringCase.capitalize(colName);
                        dmoWriter.println("    /**");
                        dmoWriter.println("    * @return indication of field " + methodParams + " has value.");
                        dmoWriter.println("    */");
                        dmoWriter.println("    public boolean has" + methodParams + " () {");
                        dmoWriter.println("        return !isEmpty(" + col.getName() + ");");
                        dmoWriter.println("    }");
                        dmoWriter.println();
                }
        }

        /**
         * Emits one getter per column, choosing the return type and the inherited accessor by SQL
         * type: NUMERIC gives long and getLongValue, DECIMAL gives Number and getNumber, INTEGER
         * gives int and getIntValue, DATE and TIMESTAMP give DateTime and getDateTime, and any
         * other type gives String and getString.
         */
        public static void writeGetters(final Table2 tableOBJ, final PrintWriter dmoWriter) {
                for (Object column1 : tableOBJ.columns) {
                        ColumnDef col = (ColumnDef) column1;
                        String colName = col.getName().toLowerCase();
                        String methodParams = StringCase.capitalize(colName);
                        String colType = "String";
                        String getMethod = "getString";
                        String optionalParams = "";
                        switch (col.getType()) {
                                case Types.NUMERIC:
                                        colType = "long";
                                        getMethod = "getLongValue";
                                        break;

                                case Types.DECIMAL:
                                        colType = "Number";
                                        getMethod = "getNumber";
                                        break;

                                case Types.INTEGER:
                                        colType = "int";
                                        getMethod = "getIntValue";
                                        break;

                                case Types.DATE:
                                        colType = "DateTime";
                                        getMethod = "getDateTime";
                                        break;

                                case Types.TIMESTAMP:
                                        colType = "DateTime";
                                        getMethod = "getDateTime";
                                        // Only TIMESTAMP passes a second argument: the column's
                                        // date format as a quoted literal. A format yyyyMMddHHmm
                                        // produces return getDateTime(COL, "yyyyMMddHHmm"); as the
                                        // getter body.
                                        optionalParams = ", \"" + col.getDateFormat() + "\"";
                                        break;
                        }
                        dmoWriter.println("\t/**");
                        dmoWriter.println("\t* @return the value of database field " + col.getName() + ".");
                        dmoWriter.println("\t*/");
                        dmoWriter.println("\tpublic " + colType + " get" + methodParams + " () {");
                        dmoWriter.println("\t\treturn " + getMethod + "(" + col.getName() + optionalParams + ");");
                        dmoWriter.println("\t}");
                        dmoWriter.println();
                }
        }


        /**
         * Emits public static final String <COL> = <TableClass>.<COL>; for each column, in column
         * order. The constant takes the raw column name, so two columns with the same name produce
         * a generated class that does not compile.
         */
        public static void writeTableConstants(final Table2 tableOBJ, final PrintWriter dmoWriter, final String tableClass) {
                for (Object column1 : tableOBJ.columns) {
                        ColumnDef col = (ColumnDef) column1;
                        dmoWriter.println("\tpublic static final String " + col.getName() + " = " + tableClass + "." + col.getName() + ";");
                }
                dmoWriter.println();
        }

        /**
         * Always includes the utility package import by passing true.
         */
        public final void writeImports(final PrintWriter dmoWriter, final String tablePackage) {
                writeImportLines(dmoWriter, tablePackage, true);
        }

        /**
         * boo decides whether the utility package import is written. The wildcard import of
         * tablePackage makes <table>Table visible to the generated class.
         */
        public static void writeImportLines(final PrintWriter dmoWriter, final String tablePackage, boolean boo) {
                dmoWriter.println("import " + tablePackage + ".*;");
                dmoWriter.println();
                dmoWriter.println("import pt.opensoft.dbaccess.*;");
                dmoWriter.println("import pt.opensoft.dmo.*;");
                if (boo) {
                        dmoWriter.println("import pt.opensoft.util.*;");
                }
                dmoWriter.println();
                dmoWriter.println("import java.sql.*;");
                dmoWriter.println("import java.util.*;");
                dmoWriter.println();
        }

        public static void writePackage(final PrintWriter dmoWriter, final String dmoPackage) {
                dmoWriter.println("package " + dmoPackage + ";");
                dmoWriter.println();
        }

        /**
         * Emits four static getListByQuery overloads that chain to the five-argument form. That
         * form reads records through the static table field and wraps each one with the public
         * Record constructor of fullName. The four-argument form passes offset 0, the
         * three-argument form passes max -1, and the two-argument form also passes rest null.
         */
        public static void writeListQueries(final PrintWriter dmoWriter, final String fullName) {
                dmoWriter.println();
                dmoWriter.println("    /**");                
                dmoWriter.println("    * returns a list of database elements of " + fullName);
                dmoWriter.println("    * @param dbc the database connection");
                dmoWriter.println("    * @param where the sql clause to find the element");
                dmoWriter.println("    * @param rest extra sql clause (like order by, for example)");
                dmoWriter.println("    * @param offset in the elements to return");
                dmoWriter.println("    * @param max number of elements in the result");                
                dmoWriter.println("    * @return list of database elements of type " + fullName);
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");                
                dmoWriter.println("    public static List<" + fullName  + "> getListByQuery(DBConnect dbc, String where, String rest, int offset, int max) throws SQLException {");
                dmoWriter.println("        List<Record> list = table.getRecords(dbc, where, rest,offset, max);");
                dmoWriter.println("        List<" + fullName + "> dmos = new ArrayList<" + fullName + ">(list.size());");
                dmoWriter.println();
                dmoWriter.println("        for (Record r : list) {");
                dmoWriter.println("            dmos.add(new " + fullName  + "(r));");
                dmoWriter.println("        }");
                dmoWriter.println("        return dmos;");
                dmoWriter.println("    }");
                dmoWriter.println();
                dmoWriter.println();
                dmoWriter.println("    /**");
                dmoWriter.println("    * returns a list of database elements of type " + fullName);
                dmoWriter.println("    * @param dbc the database connection");
                dmoWriter.println("    * @param where the sql clause to find the element");
                dmoWriter.println("    * @param rest extra sql clause (like order by, for example)");
                dmoWriter.println("    * @param max number of elements in the result");                
                dmoWriter.println("    * @return list of database elements of type " + fullName);
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");
                dmoWriter.println("    public static List<" + fullName + "> getListByQuery(DBConnect dbc, String where, String rest, int max) throws SQLException {");
                dmoWriter.println("        return \tgetListByQuery(dbc, where, rest, 0, max);");
                dmoWriter.println("    }");
                dmoWriter.println();
                dmoWriter.println("    /**");
                dmoWriter.println("    * returns a list of database elements of type " + fullName);
                dmoWriter.println("    * @param dbc the database connection");
                dmoWriter.println("    * @param where the sql clause to find the element");
                dmoWriter.println("    * @param rest extra sql clause (like order by, for example)");
                dmoWriter.println("    * @return list of database elements of type " + fullName);
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");
                dmoWriter.println("    public static List<" + fullName + "> getListByQuery(DBConnect dbc, String where, String rest) throws SQLException {");
                dmoWriter.println("        return \tgetListByQuery(dbc, where, rest, -1);");
                dmoWriter.println("    }");
                dmoWriter.println();
                dmoWriter.println("    /**");
                dmoWriter.println("    * returns a list of database elements of type " + fullName);
                dmoWriter.println("    * @param dbc the database connection");
                dmoWriter.println("    * @param where the sql clause to find the element");
                dmoWriter.println("    * @return list of database elements of type " + fullName);
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");
                dmoWriter.println("    public static List<" + fullName + "> getListByQuery(DBConnect dbc, String where) throws SQLException {");
                dmoWriter.println("        return \tgetListByQuery(dbc, where, null, -1);");
                dmoWriter.println("    }");
                dmoWriter.println();
        }

        /**
         * Emits a static countByQuery that delegates the where clause to table.countRecords.
         */
        public static void writeCountQuery(final PrintWriter dmoWriter) {
                dmoWriter.println();
                dmoWriter.println("    /**");
                dmoWriter.println("    * @param dbc the database connection");
                dmoWriter.println("    * @param where the sql clause to find the element");
                dmoWriter.println("    * @return the number of database elements that are according to the where clause");
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");
                dmoWriter.println("    public static int countByQuery(DBConnect dbc, String where) throws SQLException {");
                dmoWriter.println("        return table.countRecords(dbc, where);");
                dmoWriter.println("    }");
                dmoWriter.println();
        }

        /**
         * Both constructors hand the shared static table to DMObject. The subclass constructors
         * from writeImplClass call them through super() and super(record).
         */
        public static void writeProtectedConstructors(final PrintWriter dmoWriter, final String table) {
                dmoWriter.println("\tprotected " + table + "DMO () {");
                dmoWriter.println("\t\tsuper(table);");
                dmoWriter.println("\t}");
                dmoWriter.println();
                dmoWriter.println("\tprotected " + table + "DMO (Record record) {");
                dmoWriter.println("\t\tsuper(table, record);");
                dmoWriter.println("\t}");
                dmoWriter.println();
        }

        /**
         * Emits findByPKForUpdate with one parameter per key column. The generated method sets
         * each key, then calls lock and loadFromDB. Because && short-circuits, the load is
         * attempted only when lock returns exactly 1, and null is returned otherwise.
         */
        public final void writeFindByPKForUpdate(final PrintWriter dmoWriter, final String fullName, final Table2 tableOBJ) {
                dmoWriter.println();
                dmoWriter.println("    public static " + fullName + " findByPKForUpdate (DBConnect dbc" + buildParamDecls(tableOBJ) + ") throws SQLException {");
                dmoWriter.println("        " + fullName + " dmo = new " + fullName + "();");
                for (Object column : tableOBJ.keyColumns) {
                        ColumnDef col = (ColumnDef) column;
                        final String s = StringCase.capitalize(col.getName().toLowerCase());
                        // The setter name is derived the same way as in writeSetters, so the call
                        // resolves to the setter generated for that column. The argument is the
                        // parameter named by buildParamDecls.
                        dmoWriter.println("\t    dmo.set" + s + "(" + col.getName().toLowerCase() + ");");
                }
                dmoWriter.println("        if (dmo.lock(dbc) == 1 && dmo.loadFromDB(dbc)) {");
                dmoWriter.println("            return dmo;");
                dmoWriter.println("        }");
                dmoWriter.println("        return null;");
                dmoWriter.println("    }");
                dmoWriter.println();
        }

        /**
         * Same key handling as findByPKForUpdate but without locking. The generated method returns
         * null when loadFromDB reports false.
         */
        public final void writeFindByPK(final PrintWriter dmoWriter, final String fullName, final Table2 tableOBJ) {
                dmoWriter.println();
                dmoWriter.println("    public static " + fullName + " findByPK (DBConnect dbc" + buildParamDecls(tableOBJ) + ") throws SQLException {");
                dmoWriter.println("        " + fullName + " dmo = new " + fullName + "();");
                for (Object column : tableOBJ.keyColumns) {
                        ColumnDef col = (ColumnDef) column;
                        final String s = StringCase.capitalize(col.getName().toLowerCase());
                        dmoWriter.println("\t    dmo.set" + s + "(" + col.getName().toLowerCase() + ");");
                }
                dmoWriter.println("        if (dmo.loadFromDB(dbc)) {");
                dmoWriter.println("            return dmo;");
                dmoWriter.println("        }");
                dmoWriter.println("        return null;");
                dmoWriter.println("    }");
                dmoWriter.println();
        }

        /**
         * Emits findByQuery, which fetches one record for the where clause and returns null when
         * that record is empty, otherwise a new fullName wrapping it.
         */
        public static void writeFindByQuery(final PrintWriter dmoWriter, final String fullName) {
                dmoWriter.println();
                dmoWriter.println("    /**");                
                dmoWriter.println("    * this method returns a element from database given the where clause");                
                dmoWriter.println("    * @param dbc database connection");                
                dmoWriter.println("    * @param where the sql clause to find the element");                
                dmoWriter.println("    * @return a database element of type " + fullName);
                dmoWriter.println("    * @throws SQLException");
                dmoWriter.println("    */");                
                dmoWriter.println("    public static " + fullName + " findByQuery (DBConnect dbc, String where) throws SQLException {");
                dmoWriter.println("        Record record = table.getRecord(dbc, where);");
                dmoWriter.println("        if (record.isEmpty()) {");
                dmoWriter.println("             return null;");
                dmoWriter.println("        }");
                dmoWriter.println("        return new " + fullName + "(record);");
                dmoWriter.println("    }");
                dmoWriter.println();
        }

        /**
         * Each key column adds a leading ", " because the result is appended after "DBConnect
         * dbc". Keys ID and SEQ with type names long and int give ", long id, int seq". No keys
         * give "", leaving only the connection parameter.
         */
        public static String buildParamDecls(final Table2 tableOBJ) {
                final StringBuffer paramDecls = new StringBuffer();
                for (Object column : tableOBJ.keyColumns) {
                        ColumnDef col = (ColumnDef) column;
                        paramDecls.append(", " + col.getTypeName() + " " + col.getName().toLowerCase());
                }
                return paramDecls.toString();
        }

        /**
         * Separators go only between names, so keys ID and SEQ give "id, seq", one key gives "id",
         * and no keys give "".
         */
        public static String buildArgNames(final Table2 tableOBJ) {
                final StringBuffer paramDecls = new StringBuffer();
                for (Object column : tableOBJ.keyColumns) {
                        ColumnDef col = (ColumnDef) column;
                        if (paramDecls.length() != 0) {
                                paramDecls.append(", ");
                        }
                        paramDecls.append(col.getName().toLowerCase());
                }
                return paramDecls.toString();
        }

        /**
         * Prints the resolved settings to standard output before generation starts.
         */
        public static void printConfig(final File srcDir, final File classDir, final String basePackage, final String dmoPackage, final String tableSuffix, final List includes) {
                System.out.println("srcDir = " + srcDir);
                System.out.println("class dir:" + classDir);
                System.out.println("basePackage = " + basePackage);
                System.out.println("implPackage = " + dmoPackage);
                System.out.println("tableSuffix = " + tableSuffix);
                System.out.println("includes = " + includes);
        }

        /**
         * The arguments are srcDir, basePackage, an optional dmoPackage, an optional tableSuffix,
         * and from index 4 onward the table names to include. Too few arguments end in
         * ArrayIndexOutOfBoundsException on args[0] or args[1].
         */
        public static void main(final String[] args) {
                final File srcDir = new File(args[0]);
                final String basePackage = args[1];
                final String dmoPackage = args.length > 2 ? args[2] : null;
                final String tableSuffix = args.length > 3 ? args[3] : TABLE_SUFFIX;
                // The include list is built from arguments 4 onward; generateAll treats a null
                // list as "generate every table".
                final List includes = ListUtils.toList(args, 4);
                // The directory scanned for table classes is srcDir joined with the basePackage
                // path and tableSuffix.
                final File classDir = new File(srcDir, StringUtils.replace(basePackage, ".", "/") + "/" + tableSuffix);
                final DmoGenerator dmoGenerator = new DmoGenerator();
                printConfig(srcDir, classDir, basePackage, dmoPackage, tableSuffix, includes);
                generateAll(classDir, includes, dmoGenerator, srcDir, basePackage, dmoPackage, tableSuffix);
        }

        /**
         * Generates files for every *Table.java file directly in classDir that the include filter
         * allows, in the order listFiles returns them. Subdirectories are not searched.
         */
        public static void generateAll(final File classDir, final Collection includes, final DmoGenerator dmoGenerator, final File srcDir, final String basePackage, final String dmoPackage, final String tableSuffix) {
                File[] children = classDir.listFiles();
                // listFiles returns null when classDir is not a directory or cannot be read, so
                // nothing is generated and no error is shown.
                if (children == null) {
                        return;
                }
                for (int i = 0; i < children.length; i++) {
                        File child = children[i];
                        if (!child.isDirectory()) {
                                final String name = child.getName();
                                if (name.endsWith("Table.java")) {
                                        // Strips the suffix to get the table name, so
                                        // ClientTable.java yields Client, which is the name
                                        // matched against includes.
                                        final String table = StringUtils.removeSuffix(name, "Table.java");
                                        if (includes == null || includes.contains(table)) {
                                                try {
                                                        dmoGenerator.generateDmoFiles(srcDir, basePackage, dmoPackage, table, tableSuffix);
                                                } catch (IOException e) {
                                                        System.err.println("ERROR: " + table + "DMO.java: " + e.getMessage());
                                                }
                                        }
                                }
                        }
                }
        }
}
