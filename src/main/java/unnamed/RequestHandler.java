/*
 * Serves one request per thread on a socket connection. run receives the request text, trims it,
 * maps it through functionNameResolver to a file name, reads that name plus ".txt" under outputDir
 * and sends the content back after StringUtils.stripPadding. useTextFile chooses between
 * line-by-line text reading and a raw byte read. Both reads go through resolveFile, which keeps
 * names inside outputDir. The connection is closed whether or not the reply was sent.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Answers a request received on a connection with the content of the file
 * resolved from the request.
 */
public final class RequestHandler extends Thread
{
    public static final int SIZE_LIMIT = 4;
    
    public static final int TYPE_TEXT    = 2;
    public static final int TYPE_BINARY  = 4;
    
    private SocketClient connection;
    private Logger2 logger;
    private File outputDir;
    public boolean useTextFile;
    public StringTransformer functionNameResolver;
    
    public RequestHandler(
        SocketClient connection,
        File outputDir,
        Logger2 logger,
        boolean useTextFile,
        StringTransformer functionResolver)
    {
        this.connection = connection;
        this.logger = logger;
        this.outputDir = outputDir;
        this.useTextFile = useTextFile;
        this.functionNameResolver = functionResolver;
    }
    
    @Override
    public final void run()
    {
        Stopwatch watch = new Stopwatch();
        
        try
        {
            String responseText = null;
            
            try
            {
                // Started before receive, so the logged elapsed time also covers reading the
                // request.
                watch.start();
                
                String requestText = connection.receive();
                String commandName = StringUtils.trimmed(requestText);

                logger.warn((Object) ("[RCVD] {" + commandName + "}"));

                String fileName = functionNameResolver.transform(commandName);
                
                // Both modes read the same ".txt" file; only the way of reading it differs.
                if (useTextFile)
                {
                    responseText = readTextFile(fileName + ".txt");
                }
                else
                {
                    responseText = readBinaryFile(fileName + ".txt");
                }
                
                // The reply is passed through StringUtils.stripPadding before sending.
                responseText = StringUtils.stripPadding(responseText);
                
                connection.send(responseText);
            }
            finally
            {
                // Nothing is logged when reading failed before a reply existed.
                if (responseText != null)
                {
                    logger.config(watch.getElapsed(), "[SENT] {" + responseText + "}");
                }

                connection.close();
            }
        }
        catch (Exception ex)
        {
            // Failures, including those from close, are logged and not rethrown, so the thread
            // just ends.
            logger.debug("Não foi possível processar o pedido", ex);
        }
    }
    
    private File resolveFile(String name)
    throws IOException
    {
        // With no outputDir, names resolve against the working directory, which then serves as the
        // base.
        File base = (outputDir != null ? outputDir : new File("")).getCanonicalFile();
        File file = new File(outputDir, name).getCanonicalFile();
        String prefix = base.getPath();

        // The trailing separator stops a sibling such as /data/out2/x from passing for base
        // /data/out; canonical paths have already removed ".." parts before the comparison.
        if (!prefix.endsWith(File.separator))
        {
            prefix += File.separator;
        }

        if (!file.getPath().startsWith(prefix))
        {
            throw new IOException("Invalid file name: " + name);
        }

        return file;
    }
    
    private String readBinaryFile(String name)
    throws IOException
    {
        RandomAccessFile reader = new RandomAccessFile(resolveFile(name), "r");
        
        try
        {
            // The whole file is held in one array sized from its length, and the bytes are decoded
            // with the platform default charset.
            byte[] data = new byte[(int) reader.length()];
            
            reader.read(data);
            
            return new String(data);
        }
        finally
        {
            reader.close();
        }
    }
    
    private String readTextFile(String name)
    throws IOException
    {
        TextBuffer buffer = new TextBuffer();

        FileReader fr = new FileReader(resolveFile(name));

        try
        {
            BufferedReader reader = new BufferedReader(fr);

            try
            {
                String line;

                // readLine drops line terminators and nothing is inserted between lines here, so
                // "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }

                return buffer.toString();
            }
            finally
            {
                reader.close();
            }
        }
        finally
        {
            fr.close();
        }
    }
}
