/*
 * Declares access to a configuration file, table names, a refresh step and a ValueSource2.
 */
package unnamed;

public interface ConnectionSource {

    PropertyFile getConfig();

    String[] getTableNames();

    void refresh() throws Exception;

    ValueSource2 getSource() throws Exception;
}
