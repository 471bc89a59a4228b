/*
 * Serves one SMTP client socket on its own daemon thread. run sends a 220 greeting, then reads
 * lines and hands each one to handleCommand until the client disconnects or a command ends the
 * session. handleCommand sends back whatever string the shared ConnectionHandler returns for each
 * recognized command. readLine and send log each line with a timing: receiveTimer spans the whole
 * connection, and sendTimer counts from the arrival of the current command.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public final class SmtpConnection extends Thread
{
  private static final int BUFFER_SIZE = 0x2000;
  private Socket socket;
  private Logger2 logger;
  private ConnectionHandler mailHandler;
  private BufferedReader reader;
  private PrintWriter writer;
  private Stopwatch receiveTimer;
  private Stopwatch sendTimer;

  public SmtpConnection(Socket socket, Logger2 logger,
      ConnectionHandler mailHandler)
  {
    this.receiveTimer = new Stopwatch();
    this.sendTimer = new Stopwatch();
    this.receiveTimer.start();
    // As a daemon thread, an open connection does not on its own keep the JVM running.
    this.setDaemon(true);
    this.socket = socket;
    // The address:port context is pushed onto the value returned by copy(), not onto the logger
    // that was passed in.
    this.logger = logger.copy();
    this.logger.pushContext(socket.getInetAddress().getHostAddress()
        + ":" + socket.getPort());
    this.mailHandler = mailHandler;
    this.mailHandler.setLogger(logger);
  }

  @Override
  public final void run()
  {
    this.logger.warn((Object) "connection opened");
    try
    {
      this.reader = new BufferedReader(new InputStreamReader(
          this.socket.getInputStream()), BUFFER_SIZE);
      // The nested finally blocks close the writer first and then the reader, each only if it was
      // created; the outer finally closes the socket in every case.
      try
      {
        this.writer = new PrintWriter(new BufferedWriter(
            new OutputStreamWriter(this.socket.getOutputStream()),
            BUFFER_SIZE));
        try
        {
          this.sendTimer.start();
          this.send("220 Service ready");
          String command = this.readLine();
          while(command != null)
          {
            // Restarting the timer for each command makes send log the time from that command's
            // arrival to the reply.
            this.sendTimer.reset();
            this.sendTimer.start();
            if (! this.handleCommand(command))
            {
              break;
            }
            command = this.readLine();
          }
        }
        finally
        {
          this.writer.close();
        }
      }
      finally
      {
        this.reader.close();
      }
      this.logger.config(this.receiveTimer.getElapsed(),
          "connection closed");
    }
    catch(Exception e)
    {
      // Any I/O error ends the session at debug level, and the "connection closed" line is
      // skipped.
      this.logger.debug(e);
    }
    finally
    {
      this.closeSocket();
    }
  }

  /**
   * Returns false only for QUIT or when the client is lost during DATA. Handler errors are
   * answered with "500" plus the exception message, and the session goes on.
   */
  private boolean handleCommand(String commandIn) throws Exception
  {
    String command = commandIn.toUpperCase();

    // Only a client on this machine may stop the server
    if (command.matches("STOP") && this.socket.getInetAddress().isLoopbackAddress())
    {
      System.exit(1);
    }

    try
    {
      if (command.matches("HELLO") || command.matches("HELO") ||
        command.matches("EHLO"))
      {
        this.send(this.mailHandler.encode(null));
        return true;
      }
      else if (command.matches("HELLO .+"))
      {
        this.send(this.mailHandler.encode(commandIn.substring(6)));
        return true;
      }
      else if (command.matches("HELO .+") || command.matches("EHLO .+"))
      {
        this.send(this.mailHandler.encode(commandIn.substring(5)));
        return true;
      }
      else if (command.matches("MAIL FROM:.+"))
      {
        // For "MAIL FROM:<a@b>", substring(10) gives "<a@b>" with its case kept.
        this.send(this.mailHandler.decode(commandIn.substring(10)));
        return true;
      }
      else if (command.matches("RCPT TO:.+"))
      {
        this.send(this.mailHandler.escape(commandIn.substring(8)));
        return true;
      }
      else if (command.matches("DATA"))
      {
        this.mailHandler.open();
        this.send("354 ready for data");
        // Reads one line ahead, passing each line to select only once the next one is known. For
        // "a", "b", "." the handler gets "a" and then "b".
        String line = this.readLine();
        String nextLine;
        // the terminating "." line is not handed to the handler
        while(line != null)
        {
          nextLine = this.readLine();
          if (nextLine == null)
          {
            // the client dropped during DATA: the mail is given up
            return false;
          }
          try
          {
            this.mailHandler.select(line);
          }
          catch(Exception e)
          {
            // the rest of the data is read up to the terminating "." line
            while(! nextLine.equals("."))
            {
              nextLine = this.readLine();
              if (nextLine == null)
              {
                return false;
              }
            }
            // The outer catch sends the 500 reply, so close and "250 received data" are skipped
            // for this message.
            throw e;
          }
          if (nextLine.equals("."))
          {
            break;
          }
          line = nextLine;
        }
        this.mailHandler.close();
        this.send("250 received data");
        return true;
      }
      else if (command.matches("QUIT"))
      {
        this.send(this.mailHandler.getStatus());
        return false;
      }
    }
    catch(Exception e)
    {
      this.send("500 " + e.getMessage());
      e.printStackTrace();
      return true;
    }
    this.send("500 unrecognized command");
    return true;
  }

  private String readLine() throws IOException
  {
    // Times only the blocking read, which is how long the client took to send this line; a null
    // end of stream is not logged.
    Stopwatch readTimer = new Stopwatch();
    readTimer.start();
    String line = this.reader.readLine();
    if (line != null)
    {
      this.logger.config(readTimer.getElapsed(), "[RCVD] " + line);
    }
    return line;
  }

  private void send(String reply)
  {
    this.writer.println(reply);
    // The flush pushes the reply out of the 8K buffer at once, since the client waits for it
    // before sending more.
    this.writer.flush();
    this.logger.config(this.sendTimer.getElapsed(), "[SENT] " + reply);
  }

  /**
   * Close failures are only printed, so they cannot escape run's outer finally.
   */
  private void closeSocket()
  {
    try
    {
      this.socket.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
