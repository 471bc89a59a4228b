package unnamed;

/*
Allows manual setting of log levels.
*/

public final class LogLevelSetter implements LogLevelSetterMBean {

    /**
    * Sets the log level to ALL.
    */
    @Override
    public final void setLevelAll() {
        // Each setter logs its change at warn level so the message still shows when the new level
        // filters out lower ones.
        Logger2.getInstance().setLevel(LogLevel.ALL_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to ALL");
    }

    /**
    * Sets the log level to FINEST.
    */
    @Override
    public final void setLevelFinest() {
        // The level is set before the message is logged, so the message is filtered by the new
        // level.
        Logger2.getInstance().setLevel(LogLevel.FINEST_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to FINEST");
    }

    /**
    * Sets the log level to FINER.
    */
    @Override
    public final void setLevelFiner() {
        // All setters act on the single shared Logger2 instance, so the change applies
        // process-wide.
        Logger2.getInstance().setLevel(LogLevel.FINER_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to FINER");
    }

    /**
    * Sets the log level to FINE.
    */
    @Override
    public final void setLevelFine() {
        Logger2.getInstance().setLevel(LogLevel.FINE_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to FINE");
    }

    /**
    * Sets the log level to DEBUG.
    */
    @Override
    public final void setLevelDebug() {
        // Same pattern as the other setters: change the level, then announce it at warn.
        Logger2.getInstance().setLevel(LogLevel.DEBUG_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to DEBUG");
    }

    /**
    * Sets the log level to INFO.
    */
    @Override
    public final void setLevelInfo() {
        // INFO is the least verbose level this listener can set.
        Logger2.getInstance().setLevel(LogLevel.INFO_LEVEL);
        Logger2.getInstance().warn((Object) "Logger level has been set to INFO");
    }
}
