package unnamed;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test data: small SAF-T (PT) files, and a way to read and close the dialogs the window shows.
 */
final class SaftFiles {

    static final String NIF = "100100112";

    private SaftFiles() {
    }

    /** A file of one invoice of 100 credit and 30 debit dated invoiceDate, in a year-long period. */
    static File write(File dir, String version, String invoiceDate) throws IOException {
        // Net total 70.00 = credit 100.00 - debit 30.00. C2 and P1 are never referenced by the
        // invoice. The ampersand is escaped, so the name reads "Ana & Filhos".
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<AuditFile xmlns=\"urn:OECD:StandardAuditFile-Tax:PT_" + version + "\">\n"
            + "<Header><AuditFileVersion>" + version + "</AuditFileVersion><TaxRegistrationNumber>" + NIF
            + "</TaxRegistrationNumber><StartDate>2023-01-01</StartDate><EndDate>2023-12-31</EndDate></Header>\n"
            + "<MasterFiles><Customer><CustomerID>C1</CustomerID><CompanyName>Ana &amp; Filhos</CompanyName></Customer>"
            + "<Customer><CustomerID>C2</CustomerID></Customer>"
            + "<Product><ProductCode>P1</ProductCode></Product></MasterFiles>\n"
            + "<SourceDocuments><SalesInvoices><NumberOfEntries>1</NumberOfEntries><TotalDebit>30.00</TotalDebit>"
            + "<TotalCredit>100.00</TotalCredit><Invoice><InvoiceNo>FT A/1</InvoiceNo><InvoiceDate>" + invoiceDate
            + "</InvoiceDate><InvoiceType>FT</InvoiceType><CustomerID>C1</CustomerID>"
            + "<Line><Description>Servico</Description><CreditAmount>100.00</CreditAmount><Tax><TaxPercentage>23</TaxPercentage></Tax></Line>"
            + "<Line><DebitAmount>30.00</DebitAmount><Tax><TaxPercentage>23</TaxPercentage></Tax></Line>"
            + "<DocumentTotals><NetTotal>70.00</NetTotal></DocumentTotals></Invoice></SalesInvoices></SourceDocuments>\n"
            + "</AuditFile>\n";
        // The name comes from invoiceDate, so a second call with the same date in the same dir
        // overwrites the file.
        File file = new File(dir, "saft-" + invoiceDate + ".xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs a program's main in a JVM of its own: "exit code|output". */
    static String runMain(String mainClass, String... args) throws Exception {
        return runMainIn(null, "", mainClass, args);
    }

    /** Runs a program's main in a JVM of its own working in dir (null: this one's), classes also from extraPath. */
    static String runMainIn(File dir, String extraPath, String mainClass, String... args) throws Exception {
        // The child gets this JVM's java and class path, so it sees the same classes. extraPath is
        // appended with the platform separator only when it is not empty.
        java.util.List command = new java.util.ArrayList(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path") + (extraPath.isEmpty() ? "" : File.pathSeparator + extraPath), mainClass));
        command.addAll(java.util.Arrays.asList(args));
        // Error output is merged into the same stream. A null dir keeps this process's working
        // directory.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        // Read to the end before waiting, so a child that fills the pipe is never left blocked on
        // write. ISO-8859-1 maps every byte to one char, so any output decodes. readAllBytes
        // returns only when the child closes its output, so the 60 s limit counts from then.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new AssertionError(mainClass + " did not end");
        }
        // Callers split the result at the first '|' to get the exit code.
        return process.exitValue() + "|" + output;
    }

    /** Closes the dialog with the title if it is still shown. */
    static void closeDialogIfShown(final String title) throws Exception {
        // Gives a pending dialog 200 ms to appear. If it shows up later, it is left open.
        Thread.sleep(200);
        for (final Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                // Hidden on the event thread. invokeAndWait throws if this is called from that
                // thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        window.setVisible(false);
                    }
                });
            }
        }
    }

    /** Waits for a shown dialog with the title, closes it and gives its message. */
    static String closeDialog(final String title) throws Exception {
        // 300 tries 100 ms apart, about 30 s, before failing.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    final JDialog dialog = (JDialog) window;
                    // Expects the option pane as the content pane's first child, as JOptionPane's
                    // own dialogs are built. Otherwise the cast throws.
                    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    String message = String.valueOf(pane.getMessage());
                    // The message is read first. Hiding is only queued, so this returns without
                    // waiting on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dialog.setVisible(false);
                        }
                    });
                    return message;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }
}
