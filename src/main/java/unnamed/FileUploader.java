/*
 * Sends a file plus string form fields as a multipart/form-data HTTP request and turns the XML
 * reply into a map. upload opens the connection with timeouts, sendMultipart writes each field and
 * then streams the file through a GzipFinisher in chunked mode, and parseResponse reads the
 * status, the body and selected XML elements. fileLength and bytesSent feed the Range getters for
 * progress, and the cancelled flag set through setFlag stops the file loop and makes upload throw.
 * bytesSent is set to 0 only at construction, so a second upload on one instance adds to it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class FileUploader implements Range, Flagged
{
	private final Logger2 logger = Logger2.getInstance();
	
	public boolean cancelled = false;

	private long fileLength = 0;
	private long bytesSent = 0;
	
	private DocumentBuilder documentBuilder;

	public FileUploader(DocumentBuilder documentBuilder)
	{
		this.documentBuilder = documentBuilder;
	}

	/**
	 * Returns the file's total length, which stays 0 until the file is opened.
	 */
	@Override
	public final synchronized long getLowerBound()
	{
		return fileLength;
	}

	/**
	 * Returns the number of bytes read from the file and handed to GzipFinisher so far.
	 */
	@Override
	public final synchronized long getUpperBound()
	{
		return bytesSent;
	}

	@Override
	public final synchronized void setFlag(boolean cancel)
	{
		this.cancelled = cancel;
	}

	@Override
	public final synchronized boolean getFlag()
	{
		return cancelled;
	}

	/**
	 * params must not be null because its entries are iterated directly, while httpHeaders may be
	 * null; the logger context is popped in finally on every path.
	 */
	public final Map upload(String uploadUrl, File f, Map params, Map httpHeaders) throws SAXException, IOException
	{
		try
		{
			logger.pushContext("Uploader");
			logger.warn("Start upload file...");

			URLConnection connection = null;
			URL url;
			
			logger.trace("Connecting to server on " + uploadUrl);
			url = new URL(uploadUrl);
			
			connection = url.openConnection();
			// Timeouts are in milliseconds: 30 seconds to connect and 120 seconds to read.
			connection.setConnectTimeout(30000); // 30 segundos
			connection.setReadTimeout(120000);

			sendMultipart(connection, f, params, httpHeaders);
			
			// On cancel, sendMultipart disconnects and returns normally, so this check turns that
			// case into an exception instead of reading a response.
			if (cancelled)
			{
				throw new AppRuntimeException2();
			}
			
			return parseResponse(connection);
		}

		finally
		{
			logger.popContext();
		}
	}

	private void sendMultipart(URLConnection connection, File f, Map params, Map httpHeaders) throws IOException
	{
		// The boundary is the current time in milliseconds in hex; for example, 4096 gives "1000".
		String boundary = Long.toHexString(System.currentTimeMillis());
		String CRLF = "\r\n"; // Line separator required by multipart/form-data.
		
		connection.setDoOutput(true);
		// This is set before the caller's headers, so a Content-Type entry in httpHeaders replaces
		// it.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		
		if (httpHeaders != null)
		{
			Iterator headerMapIterator = httpHeaders.entrySet().iterator();
			
			while (headerMapIterator.hasNext())
			{
				Entry headerEntry = (Entry) headerMapIterator.next();
				
				connection.setRequestProperty((String) headerEntry.getKey(), (String) headerEntry.getValue());
			}
		}
		
		// Chunked mode must be set before getOutputStream and lets the body go out without a known
		// total length.
		int chunkLength = FileUtils.BUFFER_SIZE;
		
		((HttpURLConnection) connection).setChunkedStreamingMode(chunkLength);

		OutputStream gzipStream = null;
		InputStream argumentFileStream = null;
		
		PrintWriter writer = null;
		
		try
		{
			gzipStream = connection.getOutputStream();
			// Auto-flush applies only to println, printf and format, so the append chains below
			// end with explicit flush() calls.
			writer = new PrintWriter(new OutputStreamWriter(gzipStream, "UTF-8"), true);

			Iterator parameterIterator = null;

			logger.warn("Start sending parameters");
			
			parameterIterator = params.entrySet().iterator();
			Entry parameter;

			while (parameterIterator.hasNext())
			{
				parameter = (Entry) parameterIterator.next();

				// Each value is cast to String, and a non-String value throws ClassCastException;
				// a null value is written as "null".
				String value = (String) ((Entry) parameter).getValue();

				writer.append("--").append(boundary).append(CRLF);
				// Each field part is written as a boundary line, a disposition naming the field, a
				// content type, a blank line, the value and a CRLF.
				writer.append("Content-Disposition: form-data; name=\"").append(String.valueOf(parameter.getKey())).append("\"").append(CRLF);
				writer.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
				writer.append(CRLF);
				writer.append(value).append(CRLF).flush();
			}
			
			logger.warn("Finished sending parameters");

			writer.append("--").append(boundary).append(CRLF);
			writer.append("Content-Disposition: form-data; name=\"").append("file").append("\"; filename=\"")
							.append(f.getName()).append("\"").append(CRLF);
			// The type is guessed from the file name with ".gz" appended.
			writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(f.getName() + ".gz")).append(CRLF);
			writer.append("Content-Transfer-Encoding: binary").append(CRLF);
			// The header text must be flushed here because the file bytes go straight to
			// gzipStream, bypassing the writer; otherwise buffered text could land after them.
			writer.append(CRLF).flush();
			argumentFileStream = null;

			try
			{
				logger.trace("Opening SAFT file for upload");
				fileLength = f.length();
				argumentFileStream = new FileInputStream(f);
				
				// Wraps the raw connection stream rather than the writer, so file bytes skip
				// character encoding.
				GzipFinisher gzipFinisher = new GzipFinisher(gzipStream);
				
				logger.warn("Start uploading SAFT file");
				
				byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
				int totalBytesRead = 0;
				int bytesRead = 0;
				
				// The loop ends at end of file or on cancel, which is checked after each read.
				while ((bytesRead = argumentFileStream.read(buffer)) > 0 && !cancelled)
				{
					gzipFinisher.write(buffer, 0, bytesRead);
					bytesSent += bytesRead;
				}
				
				// Setting writer to null keeps the finally block from closing it; the closing
				// boundary is never written.
				if (cancelled)
				{
					((HttpURLConnection) connection).disconnect();
					writer = null;
					
					return;
				}
				
				// Runs only when the whole file was read, and before the trailing CRLF and closing
				// boundary.
				gzipFinisher.finishCompression();
				
				logger.warn("Finished uploading SAFT file");
			}
			finally
			{
				if (argumentFileStream != null)
				{
					argumentFileStream.close();
				}
			}
			// This CRLF ends the file part; the closing boundary carries a trailing "--".
			writer.append(CRLF).flush();
			// End of multipart/form-data.
			writer.append("--").append(boundary).append("--").append(CRLF);
		}
		finally
		{
			// Closing the PrintWriter also closes the connection's output stream, which ends the
			// chunked body.
			if (writer != null)
			{
				writer.close();
			}
		}
	}

	/**
	 * Builds a map holding "error" on failure, "response" with the raw body, and any of the
	 * selected elements, keyed by tag name.
	 */
	private Map parseResponse(URLConnection connection) throws SAXException, IOException
	{
		Map map = new HashMap();
		InputStream errorStream = null;
		
		try
		{
			logger.warn("Start receiving response from server");
			
			int responseCode = ((HttpURLConnection) connection).getResponseCode();
			
			// Header fields include the status line under a null key, so one logged entry has key
			// null.
			if (logger.isWarnEnabled2())
			{
				logger.warn2("Response headers:");
				
				for (Entry<String, List<String>> entry : connection.getHeaderFields().entrySet())
				{
					logger.warn2("\t" + entry.getKey() + "=" + entry.getValue());
				}
			}
			
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				errorStream = connection.getInputStream();
			}
			else
			{
				// A 302 is reported with a fixed message in the "error" key, and no body is read.
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
				{
					String errorMessage = "Ocorreu um erro de autenticação. Por favor atualize a página e volte a tentar.";
					
					logger.debug("Got the following error from server: [" + responseCode + "]" + " '" + errorMessage + "'");
					
					map.put("error", errorMessage);
					
					return map;
				}
				
				// For other non-200 codes the body comes from the error stream; the same variable
				// holds the normal input stream on 200.
				errorStream = ((HttpURLConnection) connection).getErrorStream();
				
				// getErrorStream returns null when the server sent no error body.
				if (errorStream == null)
				{
					throw new IOException("Server returned HTTP " + responseCode + " with no body");
				}
			}
			
			String body = readBody(connection, errorStream);
			logger.warn2("Response body:" + Constants.LINE_SEPARATOR + body);
			map.put("response", body);
			// The already decoded body is parsed as characters, so no re-encoding takes place.
			Document doc = documentBuilder.parse(new InputSource(new StringReader(body)));
			// normalize merges adjacent text nodes so getTextContent reads whole values.
			doc.getDocumentElement().normalize();

			// The application result code on the root element is separate from the HTTP status,
			// and parseInt throws NumberFormatException if it is absent or not numeric.
			int resultCode = Integer.parseInt(doc.getDocumentElement().getAttribute("code"));

			if (resultCode != 200)
			{
				NodeList elements = doc.getElementsByTagName("error");
				// Only the first error element is used.
				Node errorMessageNode = elements.item(0);
				String errorMessage = errorMessageNode.getTextContent();
				
				logger.debug("Got the following error from server: [" + resultCode + "]" + " '" + errorMessage + "'");
				
				map.put("error", errorMessage);
			}
			else
			{
				Node node;
				NodeList nodeList;
				
				// Each optional element is copied from its first occurrence only, and absent
				// elements add no key, so callers must expect missing entries.
				nodeList = doc.getElementsByTagName("totalFaturas");
				
				node = nodeList.item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
				
				nodeList = doc.getElementsByTagName("idFicheiro");
				
				node = nodeList.item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
				
				nodeList = doc.getElementsByTagName("createdDate");
				
				node = nodeList.item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
				
				node = doc.getElementsByTagName("warning").item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
				
				node = doc.getElementsByTagName("totalCreditos").item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
				
				node = doc.getElementsByTagName("totalDebitos").item(0);
				
				if (node != null)
				{
					map.put(node.getNodeName(), node.getTextContent());
				}
			}
			
			logger.warn("Finished receiving response from server");
		}
		finally
		{
			if (errorStream != null)
			{
				// The response stream is closed whether parsing succeeded or threw.
				errorStream.close();
			}
		}
		
		return map;
	}

	private String readBody(URLConnection connection, InputStream errorStream) throws IOException
	{
		// For example, "text/xml; charset=UTF-8" loses its spaces, is split on ';' and yields
		// "UTF-8"; without a charset the platform default decodes the body.
		String contentType = connection.getHeaderField("Content-Type");
		String charset = null;

		if (contentType != null)
		{
			for (String param : contentType.replace(" ", "").split(";"))
			{
				if (param.startsWith("charset="))
				{
					charset = param.split("=", 2)[1];
					
					break;
				}
			}
		}

		BufferedReader reader = null;
		
		try
		{
			StringBuilder result = new StringBuilder();
			reader = charset != null ? new BufferedReader(new InputStreamReader(errorStream, charset)) : new BufferedReader(new InputStreamReader(errorStream));
			String line;
			
			// readLine drops line terminators, so every line is rejoined with LINE_SEPARATOR.
			while ((line = reader.readLine()) != null)
			{
				result.append(line + Constants.LINE_SEPARATOR);
			}
			
			// Removes the final separator; an empty body makes lastIndexOf return -1, and delete
			// then throws StringIndexOutOfBoundsException.
			result.delete(result.lastIndexOf(Constants.LINE_SEPARATOR), result.length());
			
			return result.toString();
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException ex)
				{
					// A close failure is only logged, so it cannot replace the returned body or an
					// earlier exception.
					logger.debug("", ex);
				}
			}
		}
	}
}
