package unnamed;

import java.util.Stack;

/**
 * An appender that passes on to another only the lines of its level or a more important one.
 */
public final class LevelAppender extends ConsoleLogger {

    private final LogLevel level;

    private final ConsoleLogger target;

    public LevelAppender(LogLevel level, ConsoleLogger target) {
        super("level", target.getFormatter(), false);
        this.level = level;
        this.target = target;
    }

    @Override
    public void log(LogLevel lineLevel, ExtendedDate date, long status, Stack stack, Object message, Throwable cause) {
        // A lower intLevel is more important, so a line passes when its value is at or below the
        // threshold's.
        if (lineLevel.intLevel <= level.intLevel) {
            target.log(lineLevel, date, status, stack, message, cause);
        }
    }
}
