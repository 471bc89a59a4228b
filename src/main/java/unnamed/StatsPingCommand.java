package unnamed;

/**
 * Answers a ping with the current "STATS" statistic, or with all-zero figures when none has been
 * recorded yet.
 */
public final class StatsPingCommand extends TransactionCommand {

    public static final String COMMAND_NAME = "TrxStatsPing";

    private StatsPingCommand(String label) {
        super(label, COMMAND_NAME);
    }

    @Override
    public final ExecutionOutput execute(RequestBase request) throws Exception {
        final Object stats = TransactionCommand.getInstance().getStat("STATS", null);
        if (stats == null) {
            return new ResponseText("OK [STATS ] [MIN:MED:MAX:COUNT] 0:0:0:0");
        }
        return new ResponseText("OK " + stats);
    }
    /**
     * The binary, response and default paths have nothing to do and return null.
     */
    @Override
    public final Result executeBinary(RequestBase request) throws Exception { return null; }
    @Override
    public final ExecutionOutput executeWithRequest(RequestBase request, Result response) throws Exception { return null; }
    @Override
    public final ExecutionOutput executeDefault() throws Exception { return null; }

}
