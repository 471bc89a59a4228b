/*
 * Builds a list of trimmed, lowercase words without duplicates from a stream that is read line by
 * line. The constructor hands the stream to feedLines, which calls resolve on this object for each
 * line, and resolve stores the normalized word. A copy as an array is cached in wordArray and
 * dropped whenever a word is added, so toArray and toString rebuild it when needed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class WordList implements StringResolver
{
    public List words = null;
    public String[] wordArray = null;

    public WordList(final InputStream propertiesFile)
        throws Exception
    {
        this.readWords(propertiesFile);
    }

    private String addNormalized(final String word)
    {
        if (word == null)
        {
            return null;
        }

        final String normal;

        // Normalizing turns "  Apple " into "apple". A blank line becomes an empty string, which
        // is returned but never stored.
        if ((normal = word.trim().toLowerCase()).length() == 0)
        {
            return normal;
        }

        // A word already present is skipped by a linear contains check, so the list keeps the
        // order in which words were first seen.
        if (this.words == null)
        {
            this.words = new ArrayList();
        }

        else if (this.words.contains(normal))
        {
            return normal;
        }

        // Dropping the cached array makes the next toArray call rebuild it so that it includes the
        // new word.
        this.wordArray = null;
        this.words.add(normal);

        return normal;
    }

    // Returns the cached array, rebuilding it after the list has changed.
    public final String[] toArray()
    {
        if (this.wordArray != null)
        {
            return this.wordArray;
        }

        if (this.words == null)
        {
            this.wordArray = new String[0];

            return this.wordArray;
        }

        this.wordArray = new String[this.words.size()];

        // The array is exactly the size of the list, so the list fills it in place and the cached
        // field ends up holding the words.
        return (String[]) ((String[]) this.words.toArray(this.wordArray));
    }

    private String[] readWords(final InputStream propertiesFile)
        throws Exception
    {
        feedLines(propertiesFile, this);

        return this.toArray();
    }

    @Override
    public final String resolve(final String line)
    {
        return this.addNormalized(line);
    }

    @Override
    public final String toString()
    {
        final StringBuffer buffer = new StringBuffer();

        // Called so that wordArray is set before the loop reads it; with no words it is an empty
        // array.
        this.toArray();

        for (int i = 0; i < this.wordArray.length; i++)
        {
            final String word = this.wordArray[i];

            if (i > 0)
            {
                buffer.append(",");
            }

            buffer.append(word);
        }

        return buffer.toString();
    }

    private static void feedLines(final InputStream stream,
        final StringResolver consumer) throws IOException
    {
        try
        {
            // Each line is decoded as ISO-8859-1, one byte per character. Both the reader and the
            // stream are closed in finally blocks, even when reading fails.
            final InputStreamReader inputStreamReader = new InputStreamReader(stream, "ISO-8859-1");
            final BufferedReader inputReader = new BufferedReader(inputStreamReader);

            try
            {
                String line = null;

                while ((line = inputReader.readLine()) != null)
                {
                    consumer.resolve(line);
                }
            }

            finally
            {
                inputReader.close();
            }
        }

        finally
        {
            stream.close();
        }
    }
}
