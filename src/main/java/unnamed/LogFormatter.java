package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;

/**
 * LogFormatter provides a format to log entries when using JDK logging API.
 * Format layout is: <p>
 *
 * [LEVEL] [DATE] [SOURCE] MESSAGE SEPARATOR (STACK)
 */
public final class LogFormatter extends java.util.logging.Formatter
{
    //
    // PRIVATE - MEMBER DATA
    //
    private Date date = new Date();
    /**
     * SimpleDateFormat is not thread-safe; the synchronized format method protects it and the
     * shared Date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private String lineSeparator = System.getProperty("line.separator");
    //
    // PUBLIC - JAVA.UTIL.LOGGING.FORMATTER OVERRIDE
    //

    @Override
    public synchronized final String format(LogRecord record) {

        StringBuffer sb = new StringBuffer();

        // minimize memory allocations here.
        date.setTime(record.getMillis());

        // [LEVEL]  [DATE] [SOURCE]
        sb.append("[" + record.getLevel().getLocalizedName() + "] " );
        sb.append("[" + dateFormat.format(date) + "] " );
        sb.append("[");
        if (record.getSourceClassName() != null) {
            sb.append(record.getSourceClassName());
        } else {
            // Falls back to the logger name when the source class is unknown.
            sb.append(record.getLoggerName());
        }
        if (record.getSourceMethodName() != null) {
            sb.append( "." );
            sb.append( record.getSourceMethodName() );
        }
        // expand message parameters if any
        String message = formatMessage(record);
        sb.append("] ");
        sb.append(message);
        sb.append(lineSeparator);

        // append stack-trace if any exception is available
        if (record.getThrown() != null) {
            try {
                java.io.StringWriter sw = new java.io.StringWriter();
                java.io.PrintWriter pw = new java.io.PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Exception ex) {
                // do nothing
            }
        }
        return sb.toString();
    }

}
// End of LogFormatter class
