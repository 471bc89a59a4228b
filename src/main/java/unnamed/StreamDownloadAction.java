/*
 * Sends a SubmissionRequest's stream to the HTTP response. Before copying the bytes, it takes the
 * content type, the length, the Content-Disposition header and the buffer size from the request's
 * getters.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base handler action.<br>
 * Send to the browser a binary stream as a download.
 *
 */
public class StreamDownloadAction extends AbstractAction {

	private SubmissionRequest download;

	public StreamDownloadAction(final HttpServletRequest request, final HttpServletResponse response, final ThrowingAction throwingAction,
			final SubmissionRequest download) {
		super(request, response, throwingAction);
		this.download = download;
	}

	@Override
	public final void execute() throws Exception {
		// getNif supplies the content type, and getYear supplies the length.
		response.setContentType(download.getNif());
		response.setContentLength(download.getYear());
		// Content-Disposition is set only when getPassword is non-empty.
		if (!StringUtils.isEmpty(download.getPassword())) {
			response.setHeader("Content-Disposition", download.getPassword());
		}
		int bufferSize = 1024;
		// The buffer size defaults to 1024 bytes when getMonth is null.
		if (download.getMonth() != null) {
			bufferSize = download.getMonth().intValue();
		}
		final InputStream inputStream = download.openStream();
		final byte[] buff = new byte[bufferSize];
		int bytesRead = 0;
		try {
			while ((bytesRead = inputStream.read(buff)) != -1) {
				// Writes only the bytesRead bytes that were filled, since a read may return fewer
				// bytes than the buffer holds.
				response.getOutputStream().write(buff, 0, bytesRead);
			}
			inputStream.close();
		} catch (IOException e) {
			// The stream is closed on both the normal path and the IOException path, and the
			// exception is then rethrown.
			inputStream.close();

			throw e;
		}

		response.getOutputStream().flush();
	}
}
