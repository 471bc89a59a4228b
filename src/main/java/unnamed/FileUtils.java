package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Miscelanious file/stream operations. 
 * 
 */
public final class FileUtils
{
  
  public static final int BUFFER_SIZE = Constants2.BUFFER_SIZE;
  
  private static final String ZIP_EXTENSION = "zip";
    
  // restrict scope
  private FileUtils()
  {
    
  }
  
  /**
   * Simple method that copies one file to another.
   * 
   * <p>
   * If there is any I/O exception the destination file is deleted. 
   * Notice that the destination file is <b>not</b> erased prior to this operation.
   * </p>
   */
  private static File copyFile(File src, File dest) throws IOException
  {
    try
    {
      InputStream in = new FileInputStream(src);
      try
      {
        FileOutputStream fos = new FileOutputStream(dest);
        try
        {
          OutputStream out = fos;
          try
          {
            int len = BUFFER_SIZE;
            // The byte buffer is ten times BUFFER_SIZE. Bytes are copied unchanged.
            byte[] buffer = new byte[len * 10];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer))
            {

              out.write(buffer, 0, read);
            }
          }
          finally
          {
            try
            {
              // Forces the written data to disk before the streams close; it runs even when the
              // copy fails.
              fos.getFD().sync();
            }
            finally
            {
              out.close();
            }
          }
        }
        finally
        {
          fos.close();
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // On any I/O error the partly written destination is removed and the exception is thrown
      // again.
      dest.delete();
      throw e;
    }

    return dest;
  }

  
  /**
   * Works like {@link #readFileToString(File)}.
   */
  public static String readFileToString(String fileName) throws IOException
  {
    return readFileToString(new File(fileName));
  }


  /**
   * Reads all data in a file and returns it in a string.
   */
  public static String readFileToString(File file) throws IOException
  {
    TextBuffer sb = new TextBuffer(BUFFER_SIZE);
    processFile(file, sb);
    return sb.toString();
  }


  /**
   * Reads all data in an input stream and returns it in a string.
   */
  private static String readStreamToString(InputStream in) throws IOException
  {
    TextBuffer sb = new TextBuffer(BUFFER_SIZE);
    processStream(in, sb);
    return sb.toString();
  }

  public static void processFile(File file, CharSink cs) throws IOException
  {
    InputStream in = ResourceLoader3.open(file);
    try
    {
      processStream(in, cs);
    }
    finally
    {
      in.close();
    }
  }


  private static void processStream(InputStream in, CharSink cs) throws IOException
  {
    // ISO-8859-1 maps each byte to exactly one char, so no byte sequence can fail to decode.
    InputStreamReader reader = new InputStreamReader(in, "ISO-8859-1");
    try
    {
      int read;
      char[] buf = new char[BUFFER_SIZE];
      for (int offset = 0; (read = reader.read(buf, 0, buf.length)) != -1; offset += read)
      {
        cs.append(buf, 0, read);
      }
    }
    finally
    {
      reader.close();
    }
  }


  // reads bytes from a file
  public static byte[] readBytes(File f) throws IOException
  {
    InputStream in = ResourceLoader3.open(f);
    try
    {
      // The initial capacity is only a size hint; a file larger than Integer.MAX_VALUE bytes gives
      // a wrong int value here.
      ByteArrayOutputStream sb = new ByteArrayOutputStream((int)f.length());
      try
      {
        int read;
        byte[] buf = new byte[BUFFER_SIZE];
        for (int offset = 0; (read = in.read(buf, 0, buf.length)) != -1; offset += read)
        {

          sb.write(buf, 0, read);
        }

        return sb.toByteArray();
      }
      finally
      {
        sb.close();
      }
    }
    finally
    {
      in.close();
    }
  }


  // Writes bytes to a file
  private static void writeBytes(File file, byte[] bytes) 
    throws IOException, FileNotFoundException
  {
    
    OutputStream out = new FileOutputStream(file);
    try
    {
      out.write(bytes);
    }
    finally
    {
      out.close();
    }
  }

  // transforms file
	public static void transformFile(File file, StringResolver transformer) throws IOException
	{

		// The output goes to a sibling ".tmp" file, so the original is only replaced after every
		// line has been transformed.
		File tmp = new File(file + ".tmp");
		try
		{
			FileReader rd = new FileReader(file);
			try
			{
				BufferedReader brd = new BufferedReader(rd);
				try
				{
					FileWriter writer = new FileWriter(tmp);
					try
					{
						// Lines are written with the platform line separator, so the original line
						// endings are not kept.
						PrintWriter out = new PrintWriter(writer, true);
						try
						{
							String line = null;
							while ((line = brd.readLine()) != null)
							{
								out.println(transformer.resolve(line));
							}
						}
						finally
						{
							out.close();
						}
					}
					finally
					{
						writer.close();
					}
				}
				finally
				{
					brd.close();
				}
			}
			finally
			{
				rd.close();
			}

			// The original is deleted before the rename. If the rename then fails, the tmp file
			// is kept, as it then holds the only copy of the content.
			if (!file.delete()) throw new IOException("could not delete original file: " + file);

			// the transformed content replaces the original file
			if (!tmp.renameTo(file)) throw new IOException("could not rename tmp file: " + tmp);

		}
		finally
		{
			// An exception thrown here replaces any exception already in flight from the try
			// block.
			if (tmp.exists() && file.exists() && !tmp.delete()) throw new IOException("could not delete tmp file: " + tmp);
		}
	}


  // reads the last part of a file
  
  /**
	 * Reads the tail of a file to a string. 
	 * 
	 * @param file the file to read the tail from
	 * @param bytes the number of bytes to read
	 * @return the read bytes
	 */
  private static String readTail(File file, long bytes) throws Exception
  {
    
    StringCollector collector = new StringCollector();

    tailFile(file, bytes, collector, false);
    
    return collector.toString();
    
  }
  
  /**
   * Tails a file.
   * 
   * <p>Tails the last <code>bytes</code> bytes of the file specified as the line resolver parameter.</p>
   * 
   * @param file the file to tail
   * @param bytes the number of bytes to tail
   * @param resolver the resolver each read line is passed to
   * @param sync TRUE to keep tailing the file, FALSE to read it only once
   * @throws Exception if something wrong occurs while reading the file
   */
  public static void tailFile(final File file, final long bytes, StringResolver resolver, boolean sync) throws Exception
  {
    
    // Zero or a negative byte count is rejected before the file is touched.
    if (bytes < 1L)
    {
      
      final String msg = "Invalid number of bytes: " + bytes;
      
      throw new IllegalArgumentException(msg);
    
    }
    
    // if the file is empty there is nothing to tail
    if (file.length() < 1L) return;
    
    // A negative offset means the file is shorter than the tail, so reading starts from the
    // beginning.
    long offset = file.length() - bytes;
    long skip = (offset > 0L) ? offset : (0L);
    
    for(;;)
    {
      
      // The loop only moves forward when the file length differs from skip, the byte position
      // where the last pass stopped reading.
      if (skip == file.length())
      {
        
				Thread.sleep(1000);
				
				continue;
        
      }
      
      FileInputStream in = new FileInputStream(file);
      Reader rd = new InputStreamReader(in);
      
      try
      {
        
        BufferedReader brd = new BufferedReader(rd, BUFFER_SIZE);
				
				try
				{
				  
				  if (skip > 0L)
				  {
				    
				    in.skip(skip);
				    
				    // On the first pass, drops the partial line at the cut point, so the output
				    // begins on a whole line.
				    if (skip == offset) brd.readLine();
				    
				  }
				  
				  // With sync true, each pass opens the file again and goes on where the last one
				  // stopped.
				  StreamUtils.copyLines(brd, resolver);
				  skip = in.getChannel().position();
				  
				}
				finally
				{
				  
				  brd.close();
				  
				}
        
      }
      finally
      {
        
        rd.close();
        
      }
      
      if (!sync) break;
      
    }
    
  }
  
  
  // Computes the checksum of a file
  private static long checksum(File file) throws IOException
  {
    CRC32 crc = new CRC32();
    FileInputStream fis = new FileInputStream(file);
    try
    {
      byte[] bytebuffer = new byte[BUFFER_SIZE];
      int read;
      long size = 0;
      while ((read = fis.read(bytebuffer, 0, bytebuffer.length)) != -1)
      {
        crc.update(bytebuffer, 0, read);
        size += read;
      }
      return crc.getValue();
    }
    finally
    {
      fis.close();
    }
  }

  public static String getParentPath(String filePath)
  {
    // A null, empty or blank path gives null.
    if (filePath == null || (filePath.trim().length() == 0)) return null;

    // Backslashes are treated as separators, so Windows and Unix paths split the same way.
    filePath = filePath.replace('\\', '/');

    int index = filePath.lastIndexOf("/");
    if (index == -1)
    {
      return null;
    }
    else
    {
      return filePath.substring(0, index);
    }
  }

  public static String getFileName(String filePath)
  {
    if (filePath == null || (filePath.trim().length() == 0)) return null;

    filePath = filePath.replace('\\', '/');

    int index = filePath.lastIndexOf("/");
    if (index == -1)
    {
      return filePath;
    }
    else
    {
      return filePath.substring(index + 1);
    }
  }

  public static String getBaseName(String filePath)
  {
    if (filePath == null) 
      return null;
    
    String fileName = getFileName(filePath);
    
    String extension = getExtension(fileName);
    
    if (extension == null || extension.equals(""))
    {
      return fileName;
    }

    // Example: "dir/a.tar.gz" gives extension "gz" and base name "a.tar".
    return fileName.substring(0, fileName.length() - extension.length() - 1);
  }

  
  public static String normalizePath(String unNormalizedPath)
  {
    if (unNormalizedPath == null || (unNormalizedPath.trim().length() == 0)) 
      return null;

    // Collapses doubled backslashes into one before turning them into slashes.
    String tempUnNormalizedPath = StringUtils.replace(unNormalizedPath, "\\\\", "\\");

    return tempUnNormalizedPath.replace('\\', '/');   
  }

  public static String getExtension(String filePath)
  {
    if (filePath == null) return null;

    // The last dot anywhere in the path counts, including a dot inside a directory name.
    int index = filePath.lastIndexOf(".");

    if (index == -1)
    {
      return "";
    }
    else
    {
      String extension = filePath.substring(index + 1, filePath.length());

      return extension;
    }
  }


  private static boolean isZip(String filePath)
  {
    return hasExtension(filePath, ZIP_EXTENSION);
  }
  
  
  private static boolean hasExtension(String filePath, String extension)
  {
    
    String thisExt = getExtension(filePath);
    
    if (thisExt == null && extension == null) return true;
    
    return extension.equalsIgnoreCase(getExtension(filePath));
    
  }
  
  private static boolean hasAnyExtension(String filePath, String[] extension)
  {
    
    if (filePath == null) return true;
    
    for (int i = 0; i < extension.length; i++)
    {
      
      if (hasExtension(filePath, extension[i])) return true;
      
    }
    
    return false;
    
    
  }
  
  private static boolean endsWithExtension(String filePath, String extension)
  {
    
    if(filePath == null) return true;
    
    // The extension must be one of the comma list's entries.
    if(Arrays.asList(extension.toLowerCase().split(",")).contains(getExtension(filePath).toLowerCase())) return true;
    
    return false;
    
  }
  
  private static void copyStream(InputStream in, File destination) throws IOException
  {
    
    try 
    {
      
      OutputStream out = new FileOutputStream(destination);
      
      try 
      {
        
        int read;
        
        byte[] buf = new byte[BUFFER_SIZE];
        
        for (read = in.read(buf); read != -1; read = in.read(buf))
        {
          
          out.write(buf, 0, read);
          
        }
        
      }
      finally
      {
        
        out.close();
        
      }
      
    }
    finally
    {
      
      // Both streams are closed here, including the input stream the caller passed in.
      in.close();
      
    }
    
  }
  
  private static File gzipFile(String file) throws IOException
  {
    
    return gzipFile(new File(file));
    
  }
  
  
  private static File gzipFile(File source) throws IOException
  {
    
    File gzip = new File(source.getPath() + ".gz");

    try
    {
      
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(source), BUFFER_SIZE);
      
      try 
      {
        
        GZIPOutputStream out = 
          new GZIPOutputStream
          (
            new BufferedOutputStream
            (
              new FileOutputStream(gzip),
              BUFFER_SIZE
            )
          );
        
        try
        {
          
          int read;
          
          byte[] buf = new byte[BUFFER_SIZE];
          
          for (read = in.read(buf); read != -1; read = in.read(buf))
          {
            
            out.write(buf, 0, read);
            
          }
          
        }
        finally
        {
          
          out.close();
          
        }
        
      }
      finally
      {
        
        in.close();
        
      }
      
    }
    catch (IOException e)
    {
      
      // On failure only the partial .gz file is removed; the source stays.
      gzip.delete();
      
      throw e;
			
    }
    
    // The source is removed only after the compressed copy is complete; the delete result is
    // ignored.
    source.delete();
    
    return gzip;
    
  }

  
  private static File gunzipFile(String file) throws IOException
  {
    
    return gunzipFile(new File(file));
    
  }
  
  
  private static File gunzipFile(File source) throws IOException
  {
    
    if (!endsWithExtension(source.getName(), "gz,tgz"))
    {
      
      throw new IOException("unrecognized extension " + getExtension(source.getName()));
      
    }
    
    // Writes next to the source with the last extension removed. Example: "x/a.tgz" gives "x/a".
    File dest = new File(getParentPath(source.getPath()), getBaseName(source.getPath()));
    
    try 
    {
      
      GZIPInputStream gzin = 
        new GZIPInputStream
        ( 
          new BufferedInputStream
          (
            new FileInputStream(source),
            BUFFER_SIZE
          )
        );
      
      try
      {
        
        int read;
        
        byte[] buf = new byte[BUFFER_SIZE];
        
        BufferedOutputStream gzout = new BufferedOutputStream(new FileOutputStream(dest), BUFFER_SIZE);
        
        try
        {
          
          for (read = gzin.read(buf); read != -1; read = gzin.read(buf))
          {
            
            gzout.write(buf, 0, read);
            
          }
          
        }
        finally
        {
          
          gzout.close();
          
        }
        
      }
      finally
      {
        
        gzin.close();
        
      }
      
    }
    catch(IOException e)
    {
      
      dest.delete();
      
      throw e;
      
    }
    
    // the compressed source file is kept
    return dest;
    
  }
  
  /**
   * Recursively deletes a directory.
   * 
   * @param dir the directory to be deleted
   * @return FALSE if the directory was not deleted, TRUE otherwise.
   */
  public static boolean deleteRecursively(File dir)
  {
    if (dir.exists())
    {
      
      // listFiles gives null for a path that is not a directory; this loop does not check for
      // null.
      File[] files = dir.listFiles();
      
      // recursively delete the files
      for (int i = 0; i < files.length; i++)
      {

        if (files[i].isDirectory())
        {
          
          deleteRecursively(files[i]);
          
        }
        else
        {
          
          files[i].delete();
          
        }        
        
      }     
      
    }
    
    // Individual delete results are ignored; a file that could not be removed makes this final
    // delete return false.
    return dir.delete();
    
  }
  
}
