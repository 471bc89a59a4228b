/*
 * Reads a text file line by line, then sends each line over its own socket connection to the given
 * host and port. For each line it sends the text, reads one response, logs both with the elapsed
 * time, and closes the socket. main expects exactly three arguments (port, host, file) and exits
 * with status 1 otherwise. Because the IOException handler wraps the whole loop, one such failure
 * stops every remaining send.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * Client to test the communication with a host
 *
 */
public final class HostTestClient {

   public String host;
   public int port;
   public InetAddress address;
   public Logger2 logger;
   public String filePath;

   private HostTestClient(String host, int port, String filePath, Logger2 logger) {
      this.host = host;
      this.port = port;
      this.logger = logger;
      this.filePath = filePath;
   }

   /**
    * 100 * 1000 = 100,000 ms, so each socket waits up to 100 seconds.
    */
   private static final int timeoutMillis = 100 * 1000;

   private void sendLines() {
      try {

      	List sendOrdinalList = readLines(filePath);
      	// The socket is created inside the loop, so every line gets a fresh connection.
      	for(Iterator iter = sendOrdinalList.iterator(); iter.hasNext();){
      	    // Create socket that is connected to server on specified port
      	    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
            SocketClient sock = new SocketClient(remoteAddress, timeoutMillis);
            sock.timeoutMillis = timeoutMillis;
            try {
                // Started per line, so each logged time counts from just before that line's send.
                Stopwatch watch = new Stopwatch();
                watch.start();

                // Send order
                String orderSent = (String) iter.next();
                if (orderSent != null) {
                    logger.config(watch.getElapsed(), "[SENT] {" + orderSent + "}");
                }
                sock.send(orderSent);

                // Receive response
                String recvd;
                // A null reply is not logged.
                if ((recvd = sock.receive()) != null) {
                    logger.config(watch.getElapsed(), "[RCVD] {" + recvd + "}");
                }
            } finally {
                // Runs even if send or receive throws, so no connection is left open.
                sock.close();
            }
        }

      } catch (IOException e) {

      	 e.printStackTrace();
        }
   }
   
   /**
    * Loads the whole file into memory; an empty file yields an empty list, so no connection is
    * made.
    */
   private static List readLines(String filePath) throws IOException {
   		List result = new ArrayList();
   		FileReader reader = new FileReader(new File(filePath));
   		try {
   			BufferedReader bReader = new BufferedReader(reader);
   			try {
   				String line = bReader.readLine();
   				while (line != null) {
   					result.add(line);
   					line = bReader.readLine();
   				}
   			}
   			finally {
   				bReader.close();
   			}
   		}
   		finally {
   			reader.close();
   		}
   		return result;
   }

   public static void main(String[] args) throws Exception {

      HostTestClient hostTest;
      String host = null, filePath = null; int port = 0;
      Logger2 logger = Logger2.getInstance();
      try {
    	  // Argument order is port, host, file, for example "8080 localhost orders.txt".
    	  if(args.length == 3) {
    	  	port = Integer.parseInt(args[0]);
    	  	host = args[1];
    	  	filePath = args[2];
    	  } else{
    	  	System.err.println("Invalid parameters: sintax is \n\tHostTestClient port hostname file");
    	  	System.exit(1);
    	  }
      } catch(NumberFormatException e) {
      	System.err.println("Invalid parameters: sintax is \n\tHostTestClient port hostname file");
      	System.exit(1);
      }
      hostTest = new HostTestClient(host, port, filePath, logger);
      hostTest.sendLines();

   }

}
