/*
 * Checks the logging layer: Logger2 with its levels, context stack and appenders; the composite,
 * log4j and java.util.logging bridges; the JMX level setter; Velocity's log hook; and stack-trace
 * formatting. Most tests send output to a StringBuffer through LogBufferWriter and match it with
 * regular expressions, so these patterns fix the bracketed line format. Logger2.getInstance() and
 * the VelocityTemplate engine are shared state. The JMX test replaces both and restores them in
 * finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.junit.Test;

public class LoggingTest {

    @Test
    public void loggerWritesBracketLinesWithItsContextToTheConsole() {
        // Only the constructor runs while System.out is redirected, yet later log lines still land
        // in bytes. So ConsoleLogger takes the stream at construction.
        PrintStream stdout = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        Logger2 log;
        try {
            log = new Logger2("t", LogLevel.INFO_LEVEL, new ConsoleLogger());
        } finally {
            System.setOut(stdout);
        }
        // The pushed context appears in brackets on every line until it is popped, and popContext
        // returns it.
        log.pushContext("SAFT");
        log.warn("hi");
        // Trace is below INFO and is filtered out, which is why only two lines are expected.
        log.trace("hidden at INFO");
        assertEquals("SAFT", log.popContext());
        log.debug("no context");

        String[] lines = bytes.toString().split("\r?\n");
        assertEquals(2, lines.length);
        // The patterns require the tag [I] for warn and [E] for debug, then a bracketed timestamp
        // starting with a date, padding and the optional context.
        assertTrue(lines[0], lines[0].matches("\\[I\\] \\[\\d{4}-\\d\\d-\\d\\d.*\\] +\\[SAFT\\] hi"));
        assertTrue(lines[1], lines[1].matches("\\[E\\] \\[.*\\] +no context"));

        // Lower-case "debug" resolves to DEBUG_LEVEL, and unknown text falls back to INFO_LEVEL.
        assertSame(LogLevel.DEBUG_LEVEL, LogLevel.parseLevel("debug"));
        assertSame(LogLevel.INFO_LEVEL, LogLevel.parseLevel("nonsense"));
        assertTrue(Logger2.getInstance() != null);
    }

    @Test
    public void levelChecksFollowTheLevel() {
        // At FINE, trace is enabled but finest is not. ALL enables finest, and OFF turns it off
        // again.
        Logger2 log = new Logger2("t", LogLevel.FINE_LEVEL, new LogBufferWriter(new StringBuffer()));
        assertTrue(log.isTraceEnabled());
        assertFalse(log.isFinestEnabled());
        log.setLevel(LogLevel.ALL_LEVEL);
        assertTrue(log.isFinestEnabled());
        log.setLevel(LogLevel.OFF_LEVEL);
        assertFalse(log.isFinestEnabled());
    }

    @Test
    public void appendersCollectForwardAndFanOut() {
        StringBuffer first = new StringBuffer();
        StringBuffer second = new StringBuffer();
        // The composite passes both the context and the message on to each child, so both buffers
        // get "[C] both".
        CompositeLogger composite = new CompositeLogger();
        composite.addChild(new Logger2("a", LogLevel.INFO_LEVEL, new LogBufferWriter(first)));
        composite.addChild(new Logger2("b", LogLevel.INFO_LEVEL, new LogBufferWriter(second)));
        composite.pushContext("C");
        composite.warn("both");
        assertTrue(composite.isWarnEnabled());
        assertTrue(first.toString().contains("[C] both"));
        assertTrue(second.toString().contains("[C] both"));

        final StringBuffer forwarded = new StringBuffer();
        // This log4j appender records the level and message of each event. Log4jAdapter("saft")
        // forwards to that logger, and fine2 is expected to arrive as WARN with a message starting
        // "[W]".
        org.apache.log4j.Logger.getLogger("saft").addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                forwarded.append(event.getLevel()).append(' ').append(event.getMessage());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        new Logger2("x", LogLevel.INFO_LEVEL, new Log4jAdapter("saft")).fine2("aviso");
        assertTrue(forwarded.toString(), forwarded.toString().matches("WARN \\[W\\] .*aviso"));

        // The second constructor argument names an appender type, and the first appender is
        // expected to be a LogStreamCommand.
        DefaultLogger named = new DefaultLogger("d", "LogStreamCommand");
        assertTrue(named.getAppenders()[0] instanceof LogStreamCommand);
    }

    @Test
    public void javaLoggingSideFormatsAndWraps() {
        final StringBuffer out = new StringBuffer();
        final LogFormatter formatter = new LogFormatter();
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("wrapped");
        // Turning off parent handlers keeps the record away from the console and sends it only to
        // the handler below.
        jul.setUseParentHandlers(false);
        jul.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.append(formatter.format(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // debug is expected to produce a SEVERE record. The formatter then writes the level, a
        // timestamp, the calling class and method (this test) and the message, followed by a line
        // break.
        new LoggerWrapper("wrapped").debug("falhou");
        assertTrue(out.toString(), out.toString().matches("(?s)\\[SEVERE\\] \\[[-\\d :.]+\\] \\[unnamed\\.LoggingTest\\.javaLoggingSideFormatsAndWraps\\] falhou\\R"));

        // NullLogger discards messages and reports every check as disabled.
        NullLogger nothing = new NullLogger();
        nothing.debug("ignored");
        assertFalse(nothing.isDebugEnabled());
    }

    @Test
    public void levelSetterWorksOverJmxAndVelocityLogsThroughLogger2() throws Exception {
        Logger2 shared = Logger2.getInstance();
        StringBuffer lines = new StringBuffer();
        // A buffer-backed logger becomes the shared instance, so both the JMX call and Velocity
        // write somewhere the test can read.
        Logger2.setInstance(new Logger2("t", LogLevel.INFO_LEVEL, new LogBufferWriter(lines)));
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName("unnamed:type=LogLevelSetter");
            // Unregistering in finally matters: if the name stayed registered, a later
            // registerMBean with the same name would fail.
            server.registerMBean(new LogLevelSetter(), name);
            try {
                server.invoke(name, "setLevelDebug", null, null);
            } finally {
                server.unregisterMBean(name);
            }
            assertSame(LogLevel.DEBUG_LEVEL, Logger2.getInstance().getLevel());

            VelocityLogSystem logSystem = new VelocityLogSystem();
            VelocityEngine engine = new VelocityEngine();
            // Velocity is given this log system instance, and its errors are expected in the
            // shared logger prefixed with [VELOCITY].
            engine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM, logSystem);
            engine.init();
            engine.getLog().error("modelo em falta");
            assertTrue(lines.toString(), lines.toString().contains("[VELOCITY] modelo em falta"));

            // The private static logSystem field is reached by reflection. Its logger is pointed
            // at the buffer for the template load and then put back.
            java.lang.reflect.Field field = VelocityTemplate.class.getDeclaredField("logSystem");
            field.setAccessible(true);
            VelocityLogSystem velocityLog = (VelocityLogSystem) field.get(null);
            Logger2 console = velocityLog.log;
            velocityLog.log = Logger2.getInstance();
            VelocityTemplate.resetEngine();
            // After a reset the engine is rebuilt from the classpath. A missing template raises
            // ResourceNotFoundException, and its name must appear in the log.
            VelocityTemplate.initVelocityEngine2(null, "classpath");
            try {
                new VelocityTemplate("em-falta.vm");
            } catch (org.apache.velocity.exception.ResourceNotFoundException expected) {
            }
            velocityLog.log = console;
            assertTrue(lines.toString(), lines.toString().contains("em-falta.vm"));
        } finally {
            // Restores the shared logger and drops the rebuilt engine, so later tests start from
            // the previous state.
            Logger2.setInstance(shared);
            VelocityTemplate.resetEngine();
        }
    }

    @Test
    public void traceExceptionPrintsOneFramePerLineWithCauses() {
        Exception e = new WrappedException2("outer", new IllegalStateException("inner"));
        // There is no header line: the first line is already a frame. Every line is a "\tat"
        // frame, a "Caused by:" header or a "... N more" line, and the cause must be listed.
        String[] lines = TraceException.stackTraceToString(e).split(Constants2.LINE_SEPARATOR);
        assertTrue(lines[0].startsWith("\tat unnamed.LoggingTest"));
        boolean cause = false;
        for (String line : lines) {
            cause |= line.equals("Caused by: java.lang.IllegalStateException: inner");
            assertTrue(line, line.startsWith("\tat ") || line.startsWith("Caused by: ") || line.matches("\t\\.\\.\\. \\d+ more"));
        }
        assertTrue(cause);
    }
}
