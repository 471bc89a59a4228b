/*
 * Searches action names for a filter page. apply must run first: it stores the 'expression'
 * parameter and the checked-only flag from the request. run then collects names from the
 * ResourceMonitor instance, keeps those matching the expression, and filterResults looks up each
 * name's status, optionally dropping low ones. getResults and getCounts expose the sorted names
 * and their statuses afterwards.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ProblemListing implements ThrowingAction {

    /**
     * Sorted action names; replaced by the filtered set at the end of run.
     */
    private TreeSet results;
    private String expression;
    private boolean onlyChecked;
    /**
     * Maps each kept action name to its Integer status.
     */
    private HashMap counts;
    private ResourceMonitor repository;

    public ProblemListing() {
        super();
    }

    public final void run() throws Exception {
        repository = ResourceMonitor.getInstance();
        Set actions = repository.getAllActionNames();
        results = new TreeSet();
        // With no expression every action name is kept.
        if (expression == null) {
            results.addAll(actions);
        } else {
            String entry;
            for (Iterator itr = actions.iterator(); itr.hasNext();) {
                entry = (String)itr.next();
                // Matching ignores case: expression 'Pay' matches 'ProcessPayment'.
                if (entry.toLowerCase().contains(expression.toLowerCase())) {
                    results.add(entry);
                } else {
                    String message = getExtraFilter();
                    if (message != null && message.toLowerCase().contains(expression)) {
                        results.add(entry);
                    }
                }
            }
        }
        filterResults();
    }

    private void filterResults() {

        TreeSet temp = new TreeSet();
        // One map is passed to every status lookup in this pass.
        HashMap parentMap = new HashMap();
        counts = new HashMap();

        String baseClassName;
        Integer count;

        for (Iterator i = results.iterator(); i.hasNext();) {
            baseClassName = (String)i.next();
            count = repository.getActionStatus(baseClassName, parentMap);
            if (onlyChecked) {
                // With onlyChecked set, a name stays only if its status is at least
                // SystemStats.STAT_THREE, and counts then holds only those names.
                if (count.intValue() >= SystemStats.STAT_THREE) {
                    temp.add(baseClassName);
                    counts.put(baseClassName, count);
                }
            } else {
                temp.add(baseClassName);
                counts.put(baseClassName, count);
            }
        }
        results = temp;
    }

    public final Result apply(RequestBase request) throws Exception {

        expression = request.getParameter("expression");
        // Only the key's presence, as reported by hasKey, sets the flag; its value is not read.
        if (request.hasKey("problemasChecked")) {
            onlyChecked = true;
        } else {
            onlyChecked = false;
        }

        // Returns no result; it only records the search settings for run.
        return null;
    }

    /**
     * Returns all results from the search.
     */
    public TreeSet getResults() {
        return results;
    }

    /**
     * Returns the expression in case there was any specified.
     */
    private String getExpression() {
        return expression;
    }

    /**
     * Returns the status of each filtered entry.
     */
    public HashMap getCounts() {
        return counts;
    }

    /**
     * Returns true if the given parent class name has entries.
     * @param parentClassName The parent class name.
     */
    private static boolean hasEntries(String parentClassName) {
        if (((TreeSet)ResourceMonitor.getActionResources().get(parentClassName)).size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether only checked entries are kept.
     */
    private boolean isOnlyChecked() {
        return onlyChecked;
    }

    private static String getExtraFilter() {
        return null;
    }

    private static GlobalContext getDefaultInstance() {
        return GlobalContext.getInstance();
    }

}
