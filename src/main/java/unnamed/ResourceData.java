/*
 * Bookkeeping for one pooled resource: its session id, its priority, and an availability flag that
 * starts true. compareTo orders entries by priority.
 */
package unnamed;

public final class ResourceData implements Comparable {
           public String id;
           private int priority;
           public boolean available;

        public ResourceData(String aId, int aPriority) {
            this.id = aId;
            this.priority = aPriority;
            this.available = true;
        }

        /**
         * Orders by priority ascending, so priority 1 compares below 5 and equal priorities give
         * 0. An argument that is not a ResourceData throws ClassCastException.
         */
        public final int compareTo(Object comparedObject) {

            ResourceData resourceData = (ResourceData)comparedObject;

            Integer c0 = new Integer(this.priority);
            Integer c1 = new Integer(resourceData.getPriority());
            return c0.compareTo(c1);
        }
        private int getPriority() {
            return this.priority;
        }

        public final String getId() {
            return this.id;
        }

        public final boolean isAvailable() {
            return this.available;
        }

        public final void setAvailable(boolean available) {
            this.available = available;
        }

        public final String toString() {
            return "ResourceData: id=" + id + " priority=" + this.priority + " available=" + this.available;
        }

}
