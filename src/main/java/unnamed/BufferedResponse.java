/*
 * Collects a servlet response in memory and replays it later onto a real HttpServletResponse. Text
 * written through getWriter goes into a StringWriter, while status, headers, cookies and locale
 * are kept in fields. URL encoding and sendError go straight to the wrapped delegate. close
 * encodes the text with the charset from setCharacterEncoding and drops the writer and delegate,
 * after which every method calling checkOpen throws. writeTo then copies the stored state and
 * bytes onto another response, while bufferedContent returns the raw text and works only before
 * close.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * This response wrapper hides the original (real) response object set with the
 * class constructor, and provides a way to get the buffered response in text
 * or byte array format.
 */
public final class BufferedResponse implements HttpServletResponse
{
  private List cookies;
  /**
   * Maps a header name to one value or to a List of values. In writeTo, String values become plain
   * headers, Long values date headers and Integer values int headers.
   */
  private Map headers;
  private String location;
  private String contentType;
  private String charset;
  private HttpServletResponse delegate;

  private StringWriter stringWriter = new StringWriter();
  private PrintWriter printWriter = new PrintWriter(stringWriter);

  /**
   * -1 means no status was set, and setStatus(int) is the only way to change it.
   */
  private int status = -1;
  private Locale locale;
  /**
   * Holds the encoded text; only close fills it, and writeTo reads it.
   */
  private byte[] body;

  /**
   * Initializes the object wrapping the responce which is going to be actually
   * sent to the client.
   */
  public BufferedResponse(HttpServletResponse delegate)
  {
    this.delegate = delegate;
  }

  private static void failUnsupported()
  {
    throw new UnsupportedOperationException("not supported in the buffered http response, use setStatus(int)");
  }
  
  public void addCookie(Cookie cookie)
  {
    checkOpen();

    if (cookies == null)
    {
      cookies = new ArrayList(2);
    }

    cookies.add(cookie);
  }

  public boolean containsHeader(String s)
  {
    checkOpen();
    if (headers==null) 
      return false;
    else
      return headers.containsKey(s);
  }

  public String encodeURL(String s)
  {
    checkOpen();
    return delegate.encodeURL(s);
  }

  public String encodeRedirectURL(String s)
  {
    checkOpen();
    return delegate.encodeRedirectURL(s);
  }

  /**
   * @deprecated As of Version 2.1 of the Java Servlet API, use
   *             {@link #encodeURL(String string)}instead.
   */
  public String encodeUrl(String s)
  {
    checkOpen();
    return delegate.encodeURL(s);
  }

  /**
   * @deprecated As of Version 2.1 of the Java Servlet API, use
   *             {@link #encodeRedirectURL(String string)}instead.
   */
  public String encodeRedirectUrl(String s)
  {
    checkOpen();
    return delegate.encodeRedirectURL(s);
  }

  public void sendError(int sc, String msg) throws IOException
  {
    checkOpen();
    // Errors are not buffered and reach the wrapped response at once.
    delegate.sendError(sc, msg);
  }

  public void sendError(int sc) throws IOException
  {
    checkOpen();
    delegate.sendError(sc);
  }
  
  public void sendRedirect(String location) throws IOException
  {
    checkOpen();
    // The redirect target is only kept in this object, and writeTo does not send it.
    this.location = location;
  }
  
  private String getRedirectLocation()
  {
    checkOpen();
    return location;
  }

  private void ensureHeaders()
  {
    checkOpen();
    
    if(headers == null)
    {
      headers = new HashMap();
    }
  }
  
  private void checkOpen()
  {
    if(delegate == null)
    {
      throw new RuntimeException("the buffered servlet response already closed.");
    }
  }
  
  /**
   * Adiciona um novo valor para o header, mantendo valores anteriores, se existirem.
   * 
   */
  private void addHeaderValue(String name, Object value)
  { 
    // Callers run ensureHeaders first because headers starts as null. Example: addHeader("X", "a")
    // stores "a", and a second addHeader("X", "b") turns it into the List ["a", "b"]. Further adds
    // append to that List, while a later setHeader replaces the whole entry.
    Object oldValue = headers.get(name);

    if(oldValue == null) 
    { 
      headers.put(name, value);
    }
    else if (oldValue instanceof List)
    {
      List oldValues = (List) oldValue;
      oldValues.add(value);
    }
    else
    {
      List newValues = new ArrayList();
      newValues.add(oldValue);
      newValues.add(value);
      headers.put(name, newValues);
    }
  }

  public void setDateHeader(String s, long l)
  {
    ensureHeaders();
    headers.put(s, Long.valueOf(l));
  }

  public void addDateHeader(String s, long l)
  {
    ensureHeaders();
    addHeaderValue(s, Long.valueOf(l));
  }

  public void setHeader(String s, String s1)
  {
    ensureHeaders();
    headers.put(s, s1);
  }

  public void addHeader(String s, String s1)
  {
    ensureHeaders();
    addHeaderValue(s, s1);
  }

  public void setIntHeader(String s, int i)
  {
    ensureHeaders();
    headers.put(s, new Integer(i));
  }

  public void addIntHeader(String s, int i)
  {
    ensureHeaders();
    addHeaderValue(s, Integer.valueOf(i));
  }

  public void setStatus(int i, String statusMsg)
  {
    failUnsupported();
  }
  
  public void setStatus(int i)
  {
    this.status = i;
  }

  public String getCharacterEncoding()
  {
    checkOpen();
    return charset;
  }
  
  public void setCharacterEncoding(String s)
  {
    // Unlike most setters, this does not check that the response is open. A charset must be set
    // before close, since getCharacterEncoding has no default and close throws on null.
    this.charset = s;
  }
  
  /**
   * Não utilizado no presente contexto...
   */
  public ServletOutputStream getOutputStream() throws IOException
  {
    // Buffered output can only be written as text, through getWriter.
    throw new UnsupportedOperationException("Cannot get output stream on BufferedResponse");
  }
  
  public PrintWriter getWriter() throws IOException
  {
    checkOpen();
    return printWriter;
  }

  public void setContentLength(int i)
  {
    checkOpen();
  }
  

  public void setContentType(String s)
  {
    checkOpen();
    this.contentType = s;
  }
  
  public String getContentType()
  {
    return contentType;
  }

  /**
   * Não implementado!
   */
  public void setBufferSize(int i)
  {
    checkOpen();
  }

  public int getBufferSize()
  {
    checkOpen();
    // The buffer is unbounded, so setBufferSize, setContentLength and flushBuffer only check that
    // the response is open.
    return Integer.MAX_VALUE;
  }

  public void flushBuffer() throws IOException
  {
    checkOpen();
  }

  private void flush()
  {
    checkOpen();
    stringWriter.flush();
  }

  public boolean isCommitted()
  {
    // The response reports itself committed only after close, which sets the writer to null.
    if (printWriter == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public void reset()
  {
    flush();
    // Only headers and cookies are cleared; status, locale, content type and the written text
    // stay.
    headers = null;
    cookies = null;
  }

  /** Drops the text written so far. */
  public void resetBuffer()
  {
    flush();
    stringWriter.getBuffer().setLength(0);
  }

  public void setLocale(Locale loc)
  {
    checkOpen();
    this.locale = loc;
  }

  /**
   * If {@link #setLocale(Locale)}was called previously with a non-null value then it
   * returns that value. If the locale was not set yet, then it returns the
   * {@link #getLocale()}of the current servlet response.
   *  
   */
  public Locale getLocale()
  {
    checkOpen();
    return (locale == null) ? delegate.getLocale() : locale;
  }

  private int getContentLength()
  {
    checkOpen();
    // Counts characters, not encoded bytes.
    return this.stringWriter.getBuffer().length();
  }

  public void close()
  {
    checkOpen();
    // Closing the PrintWriter first pushes pending characters into stringWriter before encoding.
    // Setting delegate to null afterwards makes every later checkOpen throw, so close can run only
    // once.
    printWriter.close();

    this.body = toCharsetBytes(stringWriter.getBuffer(), getCharacterEncoding());

    printWriter = null;
    stringWriter = null;
    delegate = null;
  }

  private static byte[] toCharsetBytes(StringBuffer content, String encoding)
  {
    if (encoding == null)
    {
      throw new RuntimeException("Internal error: encoding must not be null");
    }

    // Starts with room for 1.2 bytes per character, so 1000 characters start with 1200 bytes, and
    // the stream grows if the charset needs more.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream((int)(content.length() * 1.2));

    try
    {
      OutputStreamWriter writer = new OutputStreamWriter(bytes, encoding);
      writer.write(content.toString(), 0, content.length());
      writer.close();

      return bytes.toByteArray();
    }
    catch (Exception e)
    {
      // An unknown charset name or a failed encoding surfaces as an unchecked exception.
      throw new RuntimeException("Can't convert response to charset: " + encoding, e);
    }
  }
  
  /**
   * Retorna o conteúdo bufferizado como texto; falha se status, headers,
   * cookies ou locale tiverem sido definidos.
   * 
   */
  public String bufferedContent()
  {
    // Reads stringWriter, which close sets to null, so this must run before close. Any status,
    // header, cookie or locale that was set makes it throw, because plain text cannot carry them.
    if (status != -1)
    {
      throw new RuntimeException("Status was set on this response. It would be lost...");
    }
    
    if (headers != null)
    {
      throw new RuntimeException("Headers were set on this response. They would be lost...");
    }
    
    if (cookies != null)
    {
      throw new RuntimeException("Cookies were set on this response. They would be lost...");
    }
    
    if (locale != null)
    {
      throw new RuntimeException("Locale was set on this response. It would be lost...");
    }

    return stringWriter.getBuffer().toString();
  }

  /**
   * Adiciona o conteúdo contido no buffer para o obj response.
   * 
   * @param aResponse resposta a ser modificada.
   * @throws IOException
   *  
   */
  public void writeTo(HttpServletResponse aResponse) throws IOException
  {
    // close must run first, since only close sets body. Status, headers, cookies and locale are
    // applied only if they were set, followed by the length, content type and bytes.
    if(status != -1)
    {
      aResponse.setStatus(status);
    }
    
    if(headers != null)
    {
      for(Iterator it = headers.entrySet().iterator(); it.hasNext();)
      {
        Map.Entry aHeader = (Map.Entry) it.next();
        String name = (String) aHeader.getKey();
        Object value = aHeader.getValue();
        
        // A List entry came from add calls, so each element is added, while a single value
        // replaces any header of that name on the target.
        if(value instanceof List) 
        {
           List values = (List) value; 
           for(Iterator valIt = values.iterator(); valIt.hasNext();)
           {
             Object singleValue = valIt.next();
             appendHeader(name, singleValue, aResponse);
           }
        } else 
        {
          applyHeader(name, value, aResponse);
        }
      }
    }
    
    if(cookies != null)
    {
      for(Iterator it = cookies.iterator(); it.hasNext();)
      {
        Cookie aCookie = (Cookie) it.next();
        aResponse.addCookie(aCookie);
      }
    }
    
    if(locale != null) 
    {
      aResponse.setLocale(locale);
    }
    
    aResponse.setContentLength(body.length);
    aResponse.setContentType(contentType);
    
    // The target's output stream is closed after the body is written.
    OutputStream ros = aResponse.getOutputStream();
    ros.write(body);
    ros.close();
  }
  
  private static void applyHeader(String aName, Object aValue, HttpServletResponse aResponse)
  {
    // Values of any other type are skipped.
    if (aValue instanceof String) 
    {
      aResponse.setHeader(aName, (String) aValue);
    } 
    else if (aValue instanceof Long) 
    {
      aResponse.setDateHeader(aName, ((Long) aValue).longValue());
    } 
    else if (aValue instanceof Integer) 
    {
      aResponse.setIntHeader(aName, ((Integer) aValue).intValue());
    }
  }
  
  private static void appendHeader(String aName, Object aValue, HttpServletResponse aResponse)
  {
    if (aValue instanceof String) 
    {
      aResponse.addHeader(aName, (String) aValue);
    } 
    else if (aValue instanceof Long) 
    {
      aResponse.addDateHeader(aName, ((Long) aValue).longValue());
    } 
    else if (aValue instanceof Integer) 
    {
      aResponse.addIntHeader(aName, ((Integer) aValue).intValue());
    }
  }
}
