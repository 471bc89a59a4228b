/*
 * A LeveledLogger that discards every message and reports every level as disabled; the name given
 * to the constructor is ignored.
 */
package unnamed;

import java.io.Serializable;

public final class NullLogger implements LeveledLogger, Serializable
{
	public NullLogger()
	{
	}

	public NullLogger(String name)
	{
	}

	public final void trace(Object message)
	{
	}

	public final void trace(Object message, Throwable t)
	{
	}

	public final void debug(Object message)
	{
	}

	public final void debug(Object message, Throwable t)
	{
	}

	public final void info(Object message)
	{
	}

	public final void info(Object message, Throwable t)
	{
	}

	public final void warn(Object message)
	{
	}

	public final void warn(Object message, Throwable t)
	{
	}

	/**
	 * Returning false lets callers who guard costly message building with these checks skip that
	 * work altogether, not just the output.
	 */
	public final boolean isTraceEnabled()
	{
		return false;
	}

	public final boolean isDebugEnabled()
	{
		return false;
	}

	public final boolean isInfoEnabled()
	{
		return false;
	}

	public final boolean isWarnEnabled()
	{
		return false;
	}

	public final boolean isErrorEnabled()
	{
		return false;
	}

	public final boolean isFatalEnabled()
	{
		return false;
	}

	public final void error(Object message)
	{
	}

	public final void error(Object message, Throwable t)
	{
	}

	public final void fatal(Object message)
	{
	}

	public final void fatal(Object message, Throwable t)
	{
	}
}
