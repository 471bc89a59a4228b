/*
 * Holds key/value settings in a Properties table that is created lazily, on the first load or
 * write. Settings come either from a caller's stream or from a file. The private load chain turns
 * a directory and a file name into a File and passes it to loadFile, which warns and returns when
 * the file is absent. Every read goes through getValue, which yields null while no table exists.
 * String lookups fall back to a default that the caller supplies.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ParameterFile
{
    public Properties properties;

    private void loadFromCurrentDir(final String fileName)
    {
        this.loadFromDir(".", fileName);
    }

    private void loadFromDir(final String dirPath, final String fileName)
    {
        this.loadChild(new File(dirPath), fileName);
    }

    private void loadChild(final File dir, final String fileName)
    {
        this.loadFile(new File(dir, fileName));
    }

    private void loadFile(final File parameterFile)
    {
        // A missing file is only reported on standard output. The properties stay as they were,
        // which may still be null.
        if (!parameterFile.exists())
        {
            System.out.println("WARNING: PARAMETER FILE NOT FOUND: " + parameterFile);
            return;
        }

        try
        {
            final FileInputStream input = new FileInputStream(parameterFile);

            try
            {
                this.loadStream(input);
            }

            finally
            {
                // The stream is closed even when loading fails. Any IOException from opening or
                // closing is rethrown as an Error that carries its message.
                input.close();
            }
        }

        catch (final IOException exception)
        {
            throw new Error(exception.toString());
        }
    }

    public final void loadStream(final InputStream stream)
    {
        // Loading into a table that already exists adds to it, and a key read later replaces the
        // earlier value for that key.
        if (this.properties == null)
        {
            this.properties = new Properties();
        }

        try
        {
            this.properties.load(stream);
        }

        catch (final IOException exception)
        {
            throw new Error(exception.toString());
        }
    }

    private Object getValue(final String name)
    {
        if (this.properties == null)
        {
            return null;
        }

        return this.properties.get(name);
    }

    private Object removeValue(final String name)
    {
        if (this.properties == null)
        {
            return null;
        }

        return this.properties.remove(name);
    }

    private Object setValue(final String name, final Object value)
    {
        if (this.properties == null)
        {
            this.properties = new Properties();
        }

        this.properties.put(name, value);

        return value;
    }

    public final String getString(final String name)
    {
        return this.getStringOrDefault(name, null);
    }

    public final String getStringOrDefault(final String name, final String alternate)
    {
        final Object value;

        // A missing key and a table that does not exist both return the alternate. A value that is
        // not a String is returned through its toString.
        if ((value = this.getValue(name)) == null)
        {
            return alternate;
        }

        if (value instanceof String)
        {
            return ((String) value);
        }

        else
        {
            return value.toString();
        }
    }

    @Override
    public final String toString()
    {
        if (this.properties != null)
        {
            return this.properties.toString();
        }

        else
        {
            return null;
        }
    }
}
