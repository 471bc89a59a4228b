package unnamed;

import org.apache.velocity.runtime.log.LogSystem;

/**
 * Façade for use of the Velocity logging engine within the application logger.
 *
 */
public final class VelocityLogSystem implements LogSystem
{

    public boolean enabled = false;
    public Logger2 log;

    /**
     * Default constructor.
     *
     */
    public VelocityLogSystem()
    {
        // Works on a copy so the VELOCITY context does not leak into the shared logger.
        log = Logger2.getInstance().copy();
        log.pushContext("VELOCITY");
    }

    /**
     * Sets the enabled state under which the logger instance is found.
     *
     * @param enabled <code>true</code> to enable this {@link LogSystem}.
     */
    public final void setEnabled(boolean enabled)
    {
        // Enabling lowers the logger to debug level; disabling returns it to info.
        this.enabled = enabled;

        if (enabled)
        {
            log.setLevel(LogLevel.DEBUG_LEVEL);
        }
        else
        {
            log.setLevel(LogLevel.INFO_LEVEL);
        }
    }

    public void init(org.apache.velocity.runtime.RuntimeServices services) throws Exception
    {
        //do nothing
    }

    /**
     * Forwards the Velocity log message to the logging context.
     * Debug and info messages are only forwarded while enabled.
     */
    public void logVelocityMessage(int level, String message)
    {
        // Debug and info messages go out only when enabled, at trace level; warnings map to error
        // and errors to fatal regardless.
        if (enabled && level <= LogSystem.INFO_ID)
        {
            log.trace((Object) message);
        }

        if (level == LogSystem.WARN_ID)
        {
            log.error(message);
        }

        if (level == LogSystem.ERROR_ID)
        {
            log.fatal((Object) message);
        }
    }
}
