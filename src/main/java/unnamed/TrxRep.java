package unnamed;

/**
 * One running transaction as TrxRegistry keeps it: when it started, who runs it and for what.
 */
public final class TrxRep {

    /**
     * The start time is taken when the object is built, which register does at registration.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * step is the only field that can change after construction, and it starts null.
     */
    public String step;
    public final String context;
    public final String trxId;
    public final String description;
    public final Thread thread;

    public TrxRep(String context, String trxId, String description, Thread thread) {
        this.context = context;
        this.trxId = trxId;
        this.description = description;
        this.thread = thread;
    }
}
