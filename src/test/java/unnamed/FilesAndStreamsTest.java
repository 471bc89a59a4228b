/*
 * Exercises the file, stream, archive, filename-filter, fixed-width and process helpers against
 * temporary files, in-memory byte streams and real child processes. Each test builds its own
 * input, calls one or two helpers and checks the exact output, so the assertions pin down formats
 * such as the platform line separator, ISO-8859-1 decoding and zero padding. The tailing test runs
 * a helper on a second thread and coordinates with it by sleeping and polling. The two process
 * tests start echo and sh, so they need those commands on the path.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndStreamsTest {

    /**
     * JUnit creates a fresh directory for each test method and deletes it afterwards; every
     * newFile call lands inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUtilsReadsTransformsAndNamesFiles() throws Exception {
        File file = tmp.newFile("a.txt");
        // The file is written as ISO-8859-1, and transformFile then rewrites it in place, which is
        // why reading the same path back shows the upper-cased lines.
        Files.write(file.toPath(), "um\ndois\n".getBytes(StandardCharsets.ISO_8859_1));

        // The resolver is called once per line, so "um" comes back as "UM" and "dois" as "DOIS".
        FileUtils.transformFile(file, new StringResolver() {
            @Override
            public String resolve(String line) {
                return line.toUpperCase();
            }
        });
        assertEquals(Arrays.asList("UM", "DOIS"), Files.readAllLines(file.toPath()));
        assertTrue(FileUtils.readFileToString(file).startsWith("UM"));

        // Only the last extension and the directory are removed: "dir/a.tar.gz" gives "a.tar". In
        // "a.b/c" the dot sits in the directory, so the result is "c" with nothing stripped.
        assertEquals("a.tar", FileUtils.getBaseName("dir/a.tar.gz"));
        assertEquals("c", FileUtils.getBaseName("a.b/c"));
        // A backslash also counts as a separator, so the parent of "dir\\a.txt" is "dir".
        assertEquals("dir", FileUtils.getParentPath("dir\\a.txt"));

        // A missing file must raise ConfigException2; fail() catches a call that returns normally
        // instead.
        try {
            FileUtils.readFileToString(new File(tmp.getRoot(), "missing.txt"));
            fail();
        } catch (ConfigException2 expected) {
        }
    }

    @Test
    public void tailingWithSyncHandsOnEachNewLineOnce() throws Exception {
        File file = tmp.newFile("log.txt");
        // The file starts with "antes" and "um". With 4 as the second tailFile argument, only "um"
        // of this content is expected in the output.
        Files.write(file.toPath(), "antes\num\n".getBytes(StandardCharsets.ISO_8859_1));
        StringCollector lines = new StringCollector();
        // tailFile keeps following the file and does not return on its own, so it runs on its own
        // thread. Whatever exception the interrupt causes is swallowed.
        Thread tail = new Thread(() -> {
            try {
                FileUtils.tailFile(file, 4, lines, true);
            } catch (Exception interrupted) {
            }
        });
        // As a daemon, a tail thread that ignores the interrupt cannot keep the JVM alive after
        // the tests.
        tail.setDaemon(true);
        tail.start();
        // The pause lets the tail read the initial content before the append, so the two reads
        // stay separate.
        Thread.sleep(500);
        Files.write(file.toPath(), "dois\n".getBytes(StandardCharsets.ISO_8859_1), java.nio.file.StandardOpenOption.APPEND);
        // This polls for at most 50 × 100 ms = 5 s until the appended line arrives.
        for (int i = 0; i < 50 && !lines.toString().contains("dois"); i++) {
            Thread.sleep(100);
        }
        tail.interrupt();
        tail.join(5000);
        // Each line must appear exactly once, ended by Constants2.LINE_SEPARATOR. A second "um"
        // would mean the old content was read again after the append.
        assertEquals("um" + Constants2.LINE_SEPARATOR + "dois" + Constants2.LINE_SEPARATOR, lines.toString());
    }

    @Test
    public void streamsAreReadAsLatin1AndCopiedLineByLine() throws Exception {
        // Bytes encoded as ISO-8859-1 must decode back to the same accented text, so readAll reads
        // Latin-1.
        assertEquals("olá", StreamUtils.readAll(new ByteArrayInputStream("olá".getBytes(StandardCharsets.ISO_8859_1))));

        StringCollector collector = new StringCollector();
        // The expected count of 3 equals the characters of "a" plus "bc", with the line
        // terminators not counted.
        long size = StreamUtils.copyLines(new BufferedReader(new java.io.StringReader("a\nbc\n")), collector);
        assertEquals(3, size);
        assertEquals("a" + Constants2.LINE_SEPARATOR + "bc" + Constants2.LINE_SEPARATOR, collector.toString());

        // Entries are trimmed and lower-cased, and duplicates are dropped in order of first
        // appearance: " The" and "the" become one "the", followed by "a".
        WordList words = new WordList(new ByteArrayInputStream(" The\nthe\n a\n".getBytes(StandardCharsets.ISO_8859_1)));
        assertArrayEquals(new String[] {"the", "a"}, words.toArray());
    }

    @Test
    public void bomDecidesTheCharset() throws Exception {
        byte[] utf8 = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xC3, (byte) 0xA7};
        // The leading byte mark must override the ISO-8859-1 name given as the fallback. Otherwise
        // the multi-byte character would come out as separate Latin-1 characters.
        assertEquals("ç", read(new BomDetectingReader(new ByteArrayInputStream(utf8), "ISO-8859-1")));
        byte[] utf32le = {(byte) 0xFF, (byte) 0xFE, 0, 0, 'a', 0, 0, 0};
        assertEquals("a", read(new BomDetectingReader(new ByteArrayInputStream(utf32le), "ISO-8859-1")));
    }

    /**
     * Reads one char at a time until read() returns -1, so the result holds exactly what the
     * reader decoded.
     */
    private static String read(java.io.Reader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int c; (c = reader.read()) != -1; ) {
            out.append((char) c);
        }
        return out.toString();
    }

    @Test
    public void limitedOutputStreamStopsAtItsCap() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // With a cap of 10, an 11-byte write must throw. The sink still holds 10 bytes after
        // flush, so bytes up to the cap are passed on before the failure.
        LimitedOutputStream out = new LimitedOutputStream(sink, 10);
        try {
            out.write(new byte[11], 0, 11);
            fail();
        } catch (IOException expected) {
        }
        out.flush();
        assertEquals(10, sink.size());
    }

    @Test
    public void teeCopiesWhatIsRead() throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Bytes are copied as they are read, whether through the array read (2 bytes) or the
        // single-byte read (1 byte), so "abc" is complete after three bytes.
        InputStream in = new CountingTeeInputStream(new ByteArrayInputStream("abc".getBytes()), copy);
        in.read(new byte[2]);
        in.read();
        assertEquals("abc", copy.toString());
    }

    @Test
    public void zipEntriesAreExtractedByName() throws Exception {
        // Builds a one-entry archive in memory; close() writes the archive's directory so the
        // bytes can be read back.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream zout = new ZipOutputStream(zip);
        zout.putNextEntry(new ZipEntry("a.xml"));
        zout.write("<a/>".getBytes());
        zout.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The entry is found by name regardless of case: "A.XML" matches "a.xml". An absent name
        // such as "b.xml" must throw IOException.
        ZipExtractor.unzip(new ByteArrayInputStream(zip.toByteArray()), out, "A.XML");
        assertEquals("<a/>", out.toString());
        try {
            ZipExtractor.unzip(new ByteArrayInputStream(zip.toByteArray()), new ByteArrayOutputStream(), "b.xml");
            fail();
        } catch (IOException expected) {
        }

        // Entries are returned in turn, and null signals that no entry is left.
        ZipEntryInputStream entries = new ZipEntryInputStream(new ByteArrayInputStream(zip.toByteArray()));
        assertEquals("a.xml", entries.getNextEntry().getName());
        assertNull(entries.getNextEntry());
    }

    @Test
    public void gzipFinisherWritesAWholeGzipStream() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GzipFinisher gzip = new GzipFinisher(zipped);
        gzip.write("resumo".getBytes());
        // finishCompression must write a complete gzip stream without closing the underlying sink;
        // GZIPInputStream reading it back proves this.
        gzip.finishCompression();
        assertEquals("resumo", StreamUtils.readAll(new GZIPInputStream(new ByteArrayInputStream(zipped.toByteArray()))));
    }

    @Test
    public void filenameFiltersMatchWholeNames() {
        // The upper-case file name must match the lower-case pattern, and the directory argument
        // may be null.
        assertTrue(new PatternFilenameFilter("saft.*\\.xml", 1).accept(null, "SAFT_2023.XML"));
        // '?' stands for exactly one character: "ab.txt" matches, "a.txt" has none there, and
        // "abtxt" fails because '.' is literal.
        WildcardFilter filter = new WildcardFilter("a?.txt");
        assertTrue(filter.accept(null, "ab.txt"));
        assertTrue(!filter.accept(null, "a.txt"));
        assertTrue(!filter.accept(null, "abtxt"));
    }

    @Test
    public void fixedWidthRecordsAreWrittenAndReadBack() throws Exception {
        java.io.StringWriter text = new java.io.StringWriter();
        // The record is 13 characters: 6 + 4 + 3. "3" zero-padded to 4 becomes "0003", and
        // "abcdef" cut to 3 becomes "abc".
        FixedWidthWriter writer = new FixedWidthWriter(text, 13);
        writer.writeLeftAligned("FT2013", 6);
        writer.writeZeroPadded("3", 4);
        writer.writeLeftAligned("abcdef", 3);
        writer.flush();
        assertEquals("FT20130003abc", text.toString());
        // With all 13 characters used, any further field must throw IOException.
        try {
            writer.writeZeroPadded("1", 1);
            fail();
        } catch (IOException expected) {
        }

        // The same widths read the record back, and readInt parses "0003" as 3.
        FixedWidthReader reader = new FixedWidthReader(new java.io.StringReader(text.toString()));
        assertEquals("FT2013", reader.readString(6));
        assertEquals(3, reader.readInt(4));
        assertEquals("abc", reader.readString(3));
    }

    @Test
    public void processRunnerRunsACommandAndReportsAMissingOne() throws Exception {
        // The argument with a space and a non-ASCII letter must reach echo as one argument. Its
        // output is decoded as UTF-8, and the child's standard input is an empty stream.
        ProcessRunner runner = new ProcessRunner("echo");
        runner.addArguments("olá mundo");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        runner.setOutput(out);
        runner.setInput(new ByteArrayInputStream(new byte[0]));
        assertEquals(0, runner.run());
        assertEquals("olá mundo\n", out.toString("UTF-8"));

        // A program that cannot be started is reported as ConfigurationException, with the launch
        // IOException as its cause.
        ProcessRunner missing = new ProcessRunner("no-such-command-here");
        missing.setInput(new ByteArrayInputStream(new byte[0]));
        try {
            missing.run();
            fail();
        } catch (ConfigurationException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }

    @Test
    public void baseCommandKeepsSpacesInsideOneArgument() throws Exception {
        // With sh -c, $0 and $1 take the two arguments after the script. The output "um
        // dois|tres|" proves the spaced argument stays whole. The script goes in through
        // setArgument, the rest through addArgument.
        BaseCommand command = new BaseCommand("sh");
        command.addArgument("-c");
        command.setArgument("printf '%s|' \"$0\" \"$1\"");
        command.addArgument("um dois");
        command.addArgument("tres");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output target is a public field assigned directly.
        command.out = out;
        command.setInput(new ByteArrayInputStream(new byte[0]));
        assertEquals(0, command.execute());
        assertEquals("um dois|tres|", out.toString());
    }
}
