/*
 * Acts as the server side of an SMTP-style exchange: it answers the greeting, sender and recipient
 * commands with 250 replies, gathers message lines, and on close hands the message to one
 * MailWriter per recipient and logs each reply. open must run before select, because it creates
 * the body buffer, and recipients, taken from escape or a later "To: " header, must be set before
 * close. select sorts each line by its header prefix, and any line without a known prefix becomes
 * body text. close reads the fields select filled and needs the logger given by setLogger.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

public final class SmtpMailServer implements ConnectionHandler {
   private String ehloName;
   private InternetAddress fromAddress;
   private InternetAddress replyTo;
   private InternetAddress[] recipients;
   private ExtendedDate sentDate;
   private String subject;
   private String host;
   private StringBuffer bodyBuffer;
   private String contentType;
   private String bodyText;
   private String transferEncoding;
      
   private Logger2 responder;
   
   @Override
   public final String getId() {
      return "NetSendSMTPServer";
   }
   
   @Override
   public final void setLogger(Logger2 responder) {
      this.responder = responder;
   }
   
   /**
    * Example: "mx.host" gives "250 welcome mx.host"; a null name gives "250 welcome".
    */
   @Override
   public final String encode(String helloName) {
      if (helloName == null) {
            return "250 welcome";
      }
      
      return "250 welcome " + helloName;
   }
   
   /**
    * Only checks the sender and echoes it without storing it; close uses the From header handled
    * in select. Parse errors, no address and several addresses all come out as MailException.
    */
   @Override
   public final String decode(String fromLine) throws MailException {
      InternetAddress[] from = null;
      String origin = null;
      try {
            from = InternetAddress.parse(fromLine);
         if (from == null || from.length == 0) {
            throw new MailException("From is required");
         }
         if (from.length > 1) {
            throw new MailException("Multiple from addresses not allowed");
         }
         origin = from[0].getAddress();
      } catch(Exception e) {
            throw new MailException(e);
      }            
      
      return "250 mail from " + origin;
   }
   
   /**
    * Stores every parsed address as recipients and echoes the raw line; a later "To: " header in
    * select replaces them.
    */
   @Override
   public final String escape(String toLine) throws MailException {
      try {
            recipients = InternetAddress.parse(toLine);
      } catch(Exception e) {

            throw new MailException(e);
      }
      
      return "250 mail to " + toLine;
   }
   
   @Override
   public final void open() throws MailException {
      // Starts an empty body for each message, dropping lines kept from an earlier one.
      bodyBuffer = new StringBuffer();      
   }
   
   @Override
   public final void select(String contentLine) throws MailException {
      try {
         // Prefixes match case-sensitively with their trailing space, so "subject: x" or "To:x"
         // falls through to the body.
         if (contentLine.startsWith("Message-ID: ")) {
            contentLine.substring(12);
         } else if (contentLine.startsWith("Date: ")) {
            // Parsing expects the English format, for example "Tue, 03 Jun 2008 11:05:30 +0200";
            // text after the offset, such as " (CEST)", is ignored. Any other format fails the whole
            // line with a MailException.
            sentDate = new ExtendedDate(new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", new Locale("en", "US")).parse(contentLine.substring(6)));
         } else if (contentLine.startsWith("From: ")) {
            InternetAddress[] from = InternetAddress.parse(contentLine.substring(6));
            if (from == null || from.length == 0) {
               throw new MailException("From is required");
            }
            if (from.length > 1) {
               throw new MailException("Multiple from addresses not allowed");
            }
            // This one address, with its optional personal name, is what fromHeader formats in
            // close.
            fromAddress = from[0];
         } else if (contentLine.startsWith("Reply-To: ")) {
            InternetAddress[] replies = InternetAddress.parse(contentLine.substring(10));
            if (replies == null || replies.length == 0) {
               throw new MailException("Reply-To is required");
            } 
            if (replies.length > 1) {
               throw new MailException("Multiple Reply-To addresses not allowed");
            }
         } else if (contentLine.startsWith("To: ")) {
            InternetAddress[] tos = InternetAddress.parse(contentLine.substring(4));
            if (tos == null || tos.length == 0) {
               throw new MailException("At least one to address is required");
            }
            recipients = tos;
         } else if (contentLine.startsWith("Subject: ")) {
            // decodeText turns MIME encoded words into plain text; unencoded text passes through
            // unchanged.
            subject = MimeUtility.decodeText(contentLine.substring(9));
         } else if (contentLine.startsWith("Mime-Version: ")) {
            contentLine.substring(14);
         } else if (contentLine.startsWith("Content-Type: ")) {
            contentType = contentLine.substring(14);
            if (contentType.indexOf("charset=") != -1) {
               contentType.substring(contentType.indexOf("charset=") + 8);
            }
         } else if (contentLine.startsWith("Content-Transfer-Encoding: ")) {
            // Kept for decodeBody; when no such header arrived, the body is used as received.
            transferEncoding = contentLine.substring(27);
         } else {
            // Each body line is stored with a "\n" ending; decodeBody trims the whole body, so
            // leading and trailing blank lines are lost.
            bodyBuffer.append(contentLine).append("\n");
         }
      } catch(Exception e) {
            throw new MailException(e);
      }            
   }
   
   @Override
   public final void close() throws MailException {
      try {
         for (int i = 0; i < recipients.length; i++) {
            String address = recipients[i].getAddress();
            // The part before '@' names the MailWriter target; an address without '@' makes
            // substring throw, which surfaces as MailException.
            String recipient = address.substring(0, address.indexOf("@"));
            
            ByteArrayOutputStream out = null;
            MailWriter smtpWriter = new MailWriter(recipient);
            out = new ByteArrayOutputStream();
            try {
               // Output and error streams of the writer share one byte buffer, so the logged reply
               // holds everything it printed.
               smtpWriter.out = out;
               smtpWriter.err = out;
               smtpWriter.write("From: " + fromHeader());
               
               if (sentDate != null) {
                  smtpWriter.write("     Date: " + sentDate.toDateTimeString());
               }
               smtpWriter.newLine();
               smtpWriter.write("To: " + recipientsHeader(), true);
               if (subject != null) {
                  smtpWriter.write("Subject: " + subject, true);
               }
               
               smtpWriter.newLine();
               
               String body = decodeBody();
               smtpWriter.write(body, true);
               
               // Runs once per recipient, each time with the same headers and a freshly decoded
               // body.
               smtpWriter.execute();
            } finally {
               out.close();
            }
            
            // Closing a ByteArrayOutputStream leaves its bytes in place, so toByteArray still
            // returns them; they are read as Latin-1 and trimmed.
            String reply = ByteEncoder.toLatin1String(out.toByteArray()).trim();
            responder.warn((Object) reply);
         }
      } catch(Exception e) {
            throw new MailException(e);
      }      
   }
   
   @Override
   public final String getStatus() {
      return "221 good bye";
   }
   
   /**
    * Formats the from header
    * @return
    *    The formatted String with the from corresponding headers
    */
   private String fromHeader() {
      // Example: a personal name "Sales" gives "Sales <addr>", no name gives "<addr>".
      if (fromAddress.getPersonal() == null) {
         return "<" + fromAddress.getAddress() + ">";
      } else {
         return fromAddress.getPersonal() + " <" + fromAddress.getAddress() + ">";
      }            
   }
   
   /**
    * Formats the recipients header
    * @return
    *    The formatted String with the recipients corresponding headers
    */
   private String recipientsHeader() {
      StringBuffer buffer = new StringBuffer();
      // Each entry is "name <addr>" or "<addr>", appended one after another with nothing between
      // entries.
      for (int i = 0; i < recipients.length; i++) {
         if (recipients[i].getPersonal() != null) {
            buffer.append(recipients[i].getPersonal()).append(" ");
         }
         buffer.append("<").append(recipients[i].getAddress()).append(">");
      }
      return buffer.toString();
   }
   
   /**
    * Gets the decoded body text
    * @return
    *    The decoded body text
    */
   private String decodeBody() throws Exception {
      ByteArrayInputStream in = null;
      in = new ByteArrayInputStream(StringUtils.toBytes(bodyBuffer.toString().trim()));
      try {
         // With an encoding such as "base64" or "quoted-printable", MimeUtility decodes the bytes;
         // readAll then reads until end of stream.
         return StreamUtils.readAll(this.transferEncoding == null ? in : MimeUtility.decode(in, this.transferEncoding));
      } finally {
         in.close();
      }
   }
   
   /**
    * Sends a fixed notification mail about evaluation sheets
    * pending review
    */
   public static void sendNotification() throws Exception {
      // Sends one fixed text to the local mail host with a fixed sender and receiver, using a copy
      // of the shared logger.
      String serverHost = "localhost";
      String from = "notices@sender.example";
      String to = "recipient@receiver.example";
      String body = "Existem neste SF 5 fichas de avaliação por apreciar à mais de 5 dias.";
      
      MailUtils.sendMail(serverHost, to, from, body, Logger2.getInstance().copy());
   }
}
