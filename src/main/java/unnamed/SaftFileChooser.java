/*
 * Opens a save dialog as soon as it is built, proposing a summary file beside a source file and
 * listing only .xml files, then reports how the user closed it. The dialog result is kept in a
 * field read by isApproved and isCancelled, while getSelectedFile asks the chooser directly.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class SaftFileChooser {
   private JFileChooser chooser;
   private int result;
   /**
    * Accepts every directory so the user can browse folders, plus files ending in ".xml" in any
    * case; "DATA.XML" passes, "data.txt" does not.
    */
   private FileFilter xmlFilter = new FileFilter() {
      @Override
      public final boolean accept(File file) {
          if (!file.isDirectory() && !file.getName().toLowerCase().endsWith(".xml")) {
              return false;
          } 

          return true;
      } 

      @Override
      public final String getDescription() {
          return "Ficheiros SAF-T (PT) (*.xml)";
      } 
   };

   public SaftFileChooser(Component parent, File sourceFile) {
      chooser = new JFileChooser();
      chooser.setSelectedFile(summaryFile(sourceFile));
      chooser.setFileFilter(xmlFilter);
      // showSaveDialog blocks until the dialog closes, so the constructor returns only after the
      // user has chosen.
      result = chooser.showSaveDialog(parent);      
   }

   private static File summaryFile(File source) {
      // Builds "name.resumido.ext" next to the source file.
      return new File(source.getParentFile(),
               FileUtils.getBaseName(source.getName())
               + ".resumido."
               + FileUtils.getExtension(source.getName()));
   }

   private JFileChooser getChooser() {
      return chooser;
   }

   public final boolean isApproved() {
      if (result == JFileChooser.APPROVE_OPTION) {
          // Approval also requires an .xml file that is not a directory; a null selection is not
          // approved.
          if (chooser.getSelectedFile() != null && xmlFilter.accept(chooser.getSelectedFile())) {
              return true;
          }
      } 

      return false;
   }

   /**
    * Dismissing the dialog also gives CANCEL_OPTION; an ERROR_OPTION result makes both this and
    * isApproved false.
    */
   public final boolean isCancelled() {
      if (result == JFileChooser.CANCEL_OPTION) {
          return true;
      }

      return false;
   }

   public final File getSelectedFile() {
      return chooser.getSelectedFile();
   }
}
