/*
 * Builds a quiet cmd invocation; the one-string form adds /c so cmd runs that command.
 */
package unnamed;

public class CmdCommand extends BaseCommand {
    public CmdCommand() {
        super("cmd");
        this.addArgument("/q");
    }
    public CmdCommand(String cmd) {
        super("cmd");
        this.addArgument("/q");
        this.addArgument("/c");
        this.addArgument(cmd);
    }
}
