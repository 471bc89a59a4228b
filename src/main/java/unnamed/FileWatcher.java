package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/***********************************************************************
* Acts as monitor to a file or directory. The last modified time of the file, or of
* the files in the directory, is polled periodically. The onChange method should be
* implemented by all subclasses.
*/
public abstract class FileWatcher extends Thread {
   /**
    * Poll interval in milliseconds; 60000 means a scan every minute unless setPeriod changes it.
    */
   public static final long DEFAULT_PERIOD = 60000;
   public long period = DEFAULT_PERIOD;
   public File file;
   /**
    * When null, directory children are scanned in whatever order listFiles returns them.
    */
   public Comparator order = null;
   public long lastModified = 0;
   public boolean missingReported = false;
   public boolean stopped = false;

   public FileWatcher(File file) {
      this(file, false);
   }

   public FileWatcher(File file, Comparator order) {
      this(file);
      this.order = order;
   }

   /**
    * With init set, the first scan runs in the constructor, so lastModified is already current
    * before the thread starts and a later poll sees only newer changes.
    */
   public FileWatcher(File file, boolean init) {
      this.file = file;
      // Daemon thread, so a running watcher never keeps the JVM alive on its own.
      setDaemon(true);
      if (init) {
         scan(); // initial scan
      }
   }

   public FileWatcher(File file, Comparator order, boolean init) {
      this(file, init);
      this.order = order;
   }

   /**
    * Takes effect after the sleep currently in progress ends, since run reads period before each
    * sleep.
    */
   public final void setPeriod(long p) {
      period = p;
   }

   public abstract void onChange();

   /** Files are scanned in the order defined by the order comparator. */
   public final void scan() {
      if (file.exists()) {
         if (!file.isDirectory()) {
            lastModified = readModified(file);
         } else {
            // Only regular files count; subdirectories are skipped and not descended into.
            File[] children = file.listFiles();
            if (order != null) {
               Arrays.sort(children, order);
            }
            // Starts from the previous value, so lastModified never moves backwards when files are
            // deleted or get older timestamps.
            long lastChange = lastModified;
            for (int i = 0; i < children.length; i++) {
               File child;
               long modified;
               if ((child = children[i]).isFile() && (modified = readModified(child)) > lastChange) {
                  lastChange = modified;
               }
            }
            lastModified = lastChange;
         }
      } else {   // only report non-existence once
         if (!missingReported) {
            // Logged once per disappearance; readModified clears the flag when a newer timestamp
            // is seen, so a later absence is reported again.
            Logger2.getInstance().trace((Object) ("[" + file.getPath() + "] does not exist."));
            missingReported = true;
         }
      }
   }

   /**
    * Clears missingReported whenever the file is newer than the last recorded time, re-arming the
    * missing-file message.
    */
   private long readModified(File file) {
      long modified;
      if ((modified = file.lastModified()) > lastModified) {
         missingReported = false;
      }
      return modified;
   }

   /**
    * Each cycle sleeps first and then scans, so the first poll comes one period after start. A scan
    * that finds a newer time calls onChange.
    */
   public void run() {
      while (!stopped) {
         try {
            // An interrupt cuts the sleep short; the loop then scans once more before rechecking
            // stopped.
            sleep(period);
         } catch (InterruptedException e) {
            // ignore, ask questions later
         }
         long before = lastModified;
         scan();
         if (lastModified > before) {
            onChange();
         }
      }
   }

   /**
    * Sets stopped before interrupting so the woken thread leaves the loop after its current scan.
    */
   public void interrupt() {
      stopped = true;
      super.interrupt();
   }

   public static Comparator byModifiedTime;

   public static Comparator byPath;

   static {
      // compares two files based solely on the last modified time of them
      byModifiedTime = new Comparator() {
         public final int compare(Object o1, Object o2) {   // Files only
            if (!(o1 instanceof File) || !(o2 instanceof File)) {
               throw new IllegalArgumentException("Object is not of type File!");
            }
            long lastModified1, lastModified2;
            // Equal times return 0, so two files with the same timestamp compare as equal.
            if ((lastModified1 = ((File)o1).lastModified()) < (lastModified2 = ((File)o2).lastModified())) {
               return -1;
            } else if (lastModified1 == lastModified2) {
               return 0;
            } else {
               return 1;
            }
         }
      };

      // compares two files based solely on their path names
      byPath = new Comparator() {
         public final int compare(Object o1, Object o2) {   // Files only
            if (!(o1 instanceof File) || !(o2 instanceof File)) {
               throw new IllegalArgumentException("Object is not of type File!");
            }
            // Ordering follows File.compareTo, which compares abstract path names.
            return ((File)o1).compareTo((File)o2);
         }
      };
   }
}
