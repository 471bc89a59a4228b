package unnamed;

/** Provides access to the native counter of the profiler library. */
public final class ProfilerNative {
   /**
    * Stays false if the library could not be loaded or its first call failed, and every read then
    * returns 0.
    */
   private static boolean loaded = false;
   static {
      try {
         System.loadLibrary("profiler");
         // A trial call during load, so a missing native symbol fails here inside the catch and
         // not at first use.
         b();
         loaded = true;
      } catch (UnsatisfiedLinkError e) {
         Logger2.getInstance().fatal("[INIT] Couldn't load profiler module (profiler). Make sure it is in the PATH.");
      }
   }

   private static boolean isLoaded() {
      return loaded;
   }

   private static long getElapsedMillis() {
      if (!loaded) {
         return 0;
      }
      // Converts the counter to milliseconds; 5,000,000,000 becomes 5000.
      return (b() / 1000000L);
   }

   // native counter, divided by 1000000 to get milliseconds
   private static native long b();
}
