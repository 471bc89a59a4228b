package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of rules kept in required, optional, excluded and forbidden lists.
 */

public abstract class RuleSet {

    /**
     * Both fields are public, so callers can change them without going through the methods below.
     */
    public boolean valid;
    public Lists lists = new Lists();


    public final boolean isValid() {
        return this.valid;
    }

    public final Lists getLists() {
        return this.lists;
    }

    /**
     * Entries are appended without a duplicate check.
     */
    public final void addOptional(String operation) {
        this.lists.optional.add(operation);
    }

    public final void addRequired(String operation) {
        this.lists.required.add(operation);
    }

    public final void addExcluded(String operation) {
        this.lists.excluded.add(operation);
    }

    public final void addForbidden(String operation) {
        this.lists.forbidden.add(operation);
    }

    /**
     * Merges the passed <code>Lists</code> with this one.
     * 
     * @param otherLists
     *        those to merge with this one
     */
    public final void merge(Lists otherLists) {

        // A null argument leaves this rule set unchanged.
        if (otherLists == null) {
            return;
        }

        // Entries are appended, so merging the same lists twice duplicates every entry.
        for (String operation : (List<String>) otherLists.required) {
            this.addRequired(operation);
        }

        for (String operation : (List<String>) otherLists.excluded) {
            this.addExcluded(operation);
        }

        for (String operation : (List<String>) otherLists.optional) {
            this.addOptional(operation);
        }

        // Merging a set's own lists into itself would change the list being iterated and throw
        // ConcurrentModificationException.
        for (String operation : (List<String>) otherLists.forbidden) {
            this.addForbidden(operation);
        }
    }

    /**
     * Class that maintains a rule set's lists.
     */
    public class Lists {

        /**
         * List of required entries.
         */
        public List required = new ArrayList();

        /**
         * List of optional entries.
         */
        public List optional = new ArrayList(1);

        /**
         * List of excluded entries.
         */
        public List excluded = new ArrayList(0);

        /**
         * List of forbidden entries.
         */
        public List forbidden = new ArrayList(0);


        private boolean isEmpty() {
            // True only when all four lists are empty.
            if (this.required.isEmpty() &&
                    this.optional.isEmpty() &&
                    this.excluded.isEmpty() &&
                    this.forbidden.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Gets the <code>List</code> of required entries.
         * 
         * @return
         *      List of required entries
         */
        private List getRequired() {
            return this.required;
        }

        /**
         * Gets the <code>List</code> of forbidden entries.
         * 
         * @return
         *      List of forbidden entries
         */
        private List getForbidden() {
            return this.forbidden;
        }

        /**
         * Gets the <code>List</code> of excluded entries.
         * 
         * @return
         *      List of excluded entries
         */
        private List getExcluded() {
            return this.excluded;
        }

        /**
         * Gets the <code>List</code> of optional entries.
         * 
         * @return
         *      List of optional entries
         */
        private List getOptional() {
            return this.optional;
        }
    }
}
