/*
 * A transaction that replies "OK " followed by the "STATS" entry from AbstractTransaction's shared
 * statistics. Its pre-handle, blocked and response hooks all return null.
 */
package unnamed;

public final class StatsPingCommand extends AbstractTransaction {

    public static final String COMMAND_NAME = "TrxStatsPing";

    public StatsPingCommand(String label) {
        super(label, COMMAND_NAME);
    }

    @Override
    public final ExecutionOutput handleTransaction(RequestBase request) throws Exception {
        final Object stats = AbstractTransaction.getStatistics().getStat("STATS", null);
        // With no recorded STATS entry, the reply keeps the MIN:MED:MAX:COUNT layout with every
        // value zero.
        if (stats == null) {
            return new ResponseText("OK [STATS ] [MIN:MED:MAX:COUNT] 0:0:0:0");
        }
        return new ResponseText("OK " + stats);
    }
    @Override
    public final Result preHandle(RequestBase request) throws Exception { return null; }
    @Override
    public final ExecutionOutput handleBlocked(RequestBase request, Result response) throws Exception { return null; }
    @Override
    public final ExecutionOutput createResponse() throws Exception { return null; }

}
