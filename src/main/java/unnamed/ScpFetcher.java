/*
 * Downloads files from an SSH host by running scp in source mode over a JSch exec channel and
 * handling the scp protocol itself. Each record is a 'C' header with mode, size and name,
 * acknowledged with a zero byte. Then come exactly size content bytes, a status byte and another
 * zero-byte acknowledgement; any other header byte ends the transfer. Results come back as a
 * boolean rather than exceptions, with failures logged at debug level through the Logger2 passed
 * in.
 */
package unnamed;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ScpFetcher {
    public static final int DEFAULT_PORT = 22;

    /**
     * The known hosts file whose keys the server's host key must match (an unknown key is refused).
     */
    public static String knownHosts = System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts";

    /**
     * Logs every level into an in-memory buffer and prints it to standard output once the transfer
     * ends.
     */
    private static boolean fetchToConsole(final String user, final UserInfo userInfo, final String host, final int port, final String remoteFile,
            final String localFile) {
        final StringBuffer logBuffer = new StringBuffer();
        final boolean isOk = fetchFileOnPort(user, userInfo, host, port, remoteFile, localFile, new Logger2("ScpFetcher", LogLevel.ALL_LEVEL, new LogBufferWriter(logBuffer)));
        System.out.println(logBuffer);
        return isOk;
    }

    private static boolean fetchFile(final String user, final UserInfo userInfo, final String host, final String remoteFile, final String localFile, final Logger2 logger) {
        return fetchFileOnPort(user, userInfo, host, DEFAULT_PORT, remoteFile, localFile, logger);
    }

    public static boolean fetchFileOnPort(final String user, final UserInfo userInfo, final String host, final int port, final String remoteFile,
            final String localFile, final Logger2 logger) {
        logger.trace("userName=" + user);
        logger.trace("host=" + host);
        logger.trace("remoteFile=" + remoteFile);
        logger.trace("localFile=" + localFile);
        FileOutputStream output = null;
        Session session = null;
        // Stays true unless an error status, a failed read or an exception is seen; later records
        // still run after a per-file failure.
        boolean isOk = true;
        try {
            String prefix = null;
            // A non-null prefix only marks directory mode: each file then lands under its remote
            // name inside localFile.
            if (new File(localFile).isDirectory()) {
                prefix = localFile + File.separator;
            }

            final JSch jsch = new JSch();
            // Known hosts are loaded only when the file exists; prompts and credentials go through
            // userInfo.
            if (new File(knownHosts).isFile()) {
                jsch.setKnownHosts(knownHosts);
            }
            session = jsch.getSession(user, host, port);
            session.setUserInfo(userInfo);
            logger.trace("A iniciar sess\u00e3o...");
            session.connect();

            // exec 'scp -f remoteFile' remotely
            final String command = "scp -f " + remoteFile;
            final Channel channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);

            // get I/O streams for remote scp
            final OutputStream out = channel.getOutputStream();
            final InputStream in = channel.getInputStream();

            logger.trace("A abrir canal...");
            channel.connect();

            byte[] buffer = new byte[1024];

            // send '\0'
            buffer[0] = (byte) 0;
            // The first zero byte tells the remote scp to start sending.
            out.write(buffer, 0, 1);
            out.flush();

            while (true) {
                final int ack = readScpAck(in, logger);
                // A status of 1 or 2 has already had its message logged by readScpAck; 0, end of
                // stream or any other byte ends the loop without marking failure.
                if (ack != 'C') {
                    if (ack == 1 || ack == 2) {
                        isOk = false;
                    }
                    break;
                }

                // read '0644 '
                in.read(buffer, 0, 5);

                long filesize = 0L;
                while (true) {
                    if (in.read(buffer, 0, 1) < 0) {
                        // error
                        logger.debug("Erro: read bytes count < 0");
                        isOk = false;
                        break;
                    }
                    if (buffer[0] == ' ') {
                        break;
                    }
                    // Size digits accumulate until the space: "1234 " gives 1, 12, 123, 1234.
                    filesize = filesize * 10L + (long) (buffer[0] - '0');
                }

                String file = null;
                for (int i = 0; true; i++) {
                    in.read(buffer, i, 1);
                    if (buffer[i] == (byte) 0x0a) {
                        file = new String(buffer, 0, i);
                        break;
                    }
                }

                logger.trace("filesize=" + filesize + ", file=" + file);

                // send '\0'
                buffer[0] = (byte) 0;
                out.write(buffer, 0, 1);
                out.flush();

                // read the file content
                output = new FileOutputStream(prefix == null ? new File(localFile) : resolveInDirectory(localFile, file));
                while (true) {
                    // Asking for at most the remaining size keeps the status byte after the
                    // content unread; 2500 bytes arrive as reads of up to 1024, 1024 and 452. A
                    // zero-size file reads zero bytes and stops at once.
                    final int length = buffer.length < filesize ? buffer.length : (int) filesize;
                    final int count = in.read(buffer, 0, length);
                    if (count < 0) {
                        // error
                        logger.debug("Erro: read bytes count < 0");
                        isOk = false;
                        break;
                    }

                    output.write(buffer, 0, count);
                    filesize -= count;
                    if (filesize == 0L) {
                        break;
                    }
                }
                output.close();
                output = null;

                // The status byte after the content must be 0 for the file to count as received.
                if (readScpAck(in, logger) != 0) {
                    logger.debug("Erro ao finalizar ficheiro");
                    isOk = false;
                }

                // send '\0'
                buffer[0] = (byte) 0;
                out.write(buffer, 0, 1);
                out.flush();
            }

            logger.trace("A terminar sess\u00e3o...");
            session.disconnect();
        } catch (final Exception ex) {
            logger.debug(ex);
            try {
                if (output != null) {
                    output.close();
                }
            } catch (final Exception ee) {
            }
            if (session != null) {
                session.disconnect();
            }
            isOk = false;
        }
        return isOk;
    }

    private static File resolveInDirectory(final String directory, final String name) throws IOException {
        final File base = new File(directory).getCanonicalFile();
        final File target = new File(base, name).getCanonicalFile();
        // The separator is added unless already present, as for a root like "/". This keeps
        // "../inbox2/f" under /tmp/inbox, which resolves to /tmp/inbox2/f, from passing the prefix
        // test. Likewise "../x" under /tmp/in resolves to /tmp/x and is refused.
        final String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("Nome de ficheiro inv\u00e1lido: " + name);
        }
        return target;
    }

    /**
     * Reads one status byte and returns it unchanged: 0 is success and -1 end of stream. A 1 or 2
     * is followed by a message up to a newline, which is logged at debug level.
     */
    private static int readScpAck(final InputStream in, final Logger2 logger) throws IOException {
        final int b = in.read();

        if (b == 0) {
            return b;
        }
        if (b == -1) {
            return b;
        }
        if (b == 1 || b == 2) {
            final StringBuffer sb = new StringBuffer();
            int c;
            do {
                c = in.read();
                sb.append((char)c);
            }
            while (c != '\n' && c != -1);

            if (b == 1) { // error
                logger.debug("# " + sb.toString());
            }

            if (b == 2) { // fatal error
                logger.debug("# " + sb.toString());
            }
        }

        return b;
    }
}
