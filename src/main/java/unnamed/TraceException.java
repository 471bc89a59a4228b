/*
 * stackTraceToString lists an exception's frames as "\tat" lines, without the exception's own
 * message line, then passes its first cause to appendCause. appendCause prints each cause with its
 * frames and recurses down the cause chain, always comparing against the trace one level above.
 */
package unnamed;

/**
 * Base exception that also offers rendering a stack trace as text,
 * including the traces of its causes. Frames a cause shares with the
 * enclosing trace are summarized as "... n more".
 */
public abstract class TraceException extends Exception {
   public TraceException(String s) {
      super(s);
   }
   
   public TraceException(String s, Throwable throwable) { 
      super(s, throwable);
   }
   
   public static String stackTraceToString(Exception exception) {
      StringBuffer buffer = new StringBuffer();

      // Appends stack trace
      StackTraceElement[] stackTrace = exception.getStackTrace();
      for (int index = 0; index < stackTrace.length; index++) {
          buffer.append("\tat " + stackTrace[index]).append(Constants2.LINE_SEPARATOR);
      }

      Throwable cause = exception.getCause();
      if (cause != null) {
          appendCause(buffer, cause, stackTrace);
      }
      
      return buffer.toString();
  }

  private static void appendCause(StringBuffer buffer, Throwable cause, StackTraceElement[] parentTrace) {
      int commonIndex;
      int otherIndex;
      StackTraceElement[] causeTrace = cause.getStackTrace();

      // Walks both traces from their last frame while the frames are equal; afterwards commonIndex
      // is the last cause frame that differs, or -1 if every one matched.
      commonIndex = causeTrace.length - 1;
      otherIndex = parentTrace.length - 1;
      while (commonIndex >= 0 
              && otherIndex >= 0 
              && causeTrace[commonIndex].equals(parentTrace[otherIndex])) {
          commonIndex--;
          otherIndex--;
      }

      // Example: a cause with 5 frames under a parent with 7, the last 3 equal; commonIndex stops
      // at 1, frames 0 and 1 print, then "... 3 more".
      int causeInSameScopeLength = causeTrace.length - 1 - commonIndex;

      buffer.append("Caused by: " + cause).append(Constants2.LINE_SEPARATOR);
      for (int index = 0; index <= commonIndex; index++) {
          buffer.append("\tat " + causeTrace[index]).append(Constants2.LINE_SEPARATOR);
      }  

      if (causeInSameScopeLength != 0) {
          buffer.append("\t... " + causeInSameScopeLength + " more").append(Constants2.LINE_SEPARATOR);
      }

      Throwable throwable = cause.getCause();
      if (throwable != null) {
          // The cause's full trace, not just its printed part, becomes the parent for the next
          // level.
          appendCause(buffer, throwable, causeTrace);
      }
  }
}
