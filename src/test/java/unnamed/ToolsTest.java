/*
 * Drives the build tools end to end. Each Ant task is declared in a build.xml written to a
 * temporary folder and run as target t; the test then reads back the files the task wrote.
 * Generated Java sources are compiled with the system compiler and, for messages, loaded and
 * called. Other tests cover the message spec model directly, the documentation builder and its
 * servlet renderer, keyword search over a Lucene index, and the page normaliser. The test helpers
 * write and read all file text as ISO-8859-1, and the log list gathers task messages so a test can
 * assert what a task reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.velocity.VelocityContext;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The build tools: Ant tasks run from a build file in an Ant Project, code generators, documentation, search. */
public class ToolsTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards; it serves as the Ant
     * base directory and as the root of every relative path.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The messages the tasks logged. */
    private final List<String> log = new ArrayList<>();

    /** Runs the target's tasks in a project whose base is the temporary folder; the tasks are defined by their names. */
    private Project ant(String tasks) throws Exception {
        // build.xml is rewritten on each call, so a test may run several targets in turn; each run
        // gets a new Project.
        File build = new File(tmp.getRoot(), "build.xml");
        write(build, "<project default='t'>"
            + "<taskdef name='versao' classname='unnamed.VersionIncrementTask'/>"
            + "<taskdef name='changelog' classname='unnamed.VersionStampTask'/>"
            + "<taskdef name='ficheiros' classname='unnamed.FileSetTask'/>"
            + "<taskdef name='mensagens' classname='unnamed.MessageGeneratorTask'/>"
            + "<taskdef name='beans' classname='unnamed.BeanGeneratorTask'/>"
            + "<target name='t'>" + tasks + "</target></project>");
        Project project = new Project();
        project.addBuildListener(new BuildListener() {
            public void messageLogged(BuildEvent e) {
                // Keeps only messages that come from a task at info priority or above, where a
                // lower number in Ant means more urgent. Verbose and debug output, and messages
                // from the build itself, are dropped.
                if (e.getTask() != null && e.getPriority() <= Project.MSG_INFO) log.add(e.getMessage());
            }
            public void buildStarted(BuildEvent e) { }
            public void buildFinished(BuildEvent e) { }
            public void targetStarted(BuildEvent e) { }
            public void targetFinished(BuildEvent e) { }
            public void taskStarted(BuildEvent e) { }
            public void taskFinished(BuildEvent e) { }
        });
        // init must come before configureProject so that the built-in tasks and types exist when
        // the file is parsed.
        project.init();
        // As a user property, basedir cannot be overridden by the build file, so relative
        // attributes such as file='v.properties' resolve inside the temporary folder.
        project.setUserProperty("basedir", tmp.getRoot().getPath());
        ProjectHelper.configureProject(project, build);
        // Task failures surface here as a BuildException, which some tests expect.
        project.executeTarget("t");
        return project;
    }

    private File write(File file, String text) throws IOException {
        // Creates missing parent folders first. Characters outside ISO-8859-1 would be written as
        // '?', which the Portuguese text used here does not hit.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    private String read(File file) throws IOException {
        // Decodes with the same charset write uses, so text round-trips byte for byte.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private File file(String path) {
        // Every relative path in these tests is taken from the temporary root.
        return new File(tmp.getRoot(), path);
    }

    /** Compiles the sources under dir in place; the compiler's messages when it fails. */
    private static void compile(File dir) throws IOException {
        // The tests' own class path is passed on, so generated code can refer to classes in this
        // package and to the libraries.
        List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-cp", System.getProperty("java.class.path")));
        // Files.walk descends every subfolder, so stub sources written next to the generated ones
        // are compiled together with them.
        Files.walk(dir.toPath()).filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        // An exit code of 0 means success; otherwise the captured compiler output becomes the
        // assertion message.
        assertEquals(err.toString(), 0, javac.run(null, null, err, args.toArray(new String[0])));
    }

    // ---- job 1: version tasks

    @Test
    public void versionTasksBumpTheVersionStampTheChangelogAndListFiles() throws Exception {
        // Example: version=1.2.9 becomes 1.3.0, since the last part carries at this value. The
        // task both sets the project property and rewrites the file, and both are checked.
        write(file("v.properties"), "version=1.2.9\n");
        Project project = ant("<versao file='v.properties'/>");
        assertEquals("1.3.0", project.getProperty("version"));
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file("v.properties"))) {
            p.load(in);
        }
        assertEquals("1.3.0", p.getProperty("version"));

        // Only the entry above the first version header reaches the output: "- envio corrigido" is
        // kept, the "#GEEK:" line is dropped, and nothing from "[Versão 2.0.0" onward is copied.
        write(file("changes.txt"), "- envio corrigido\n#GEEK: refeito\n[Versão 2.0.0 (2023-12-01)]\n- versão inicial\n");
        // the file paths are plain strings, taken from the working folder
        ant("<changelog inputFilePath='" + file("changes.txt") + "' outputFilePath='" + file("CHANGES")
            + "' lastVersion='2.0.0' currentVersion='2.0.1'/>");
        // The output opens with a header for currentVersion stamped with today's date from
        // ExtendedDate, then a blank line. Platform line separators are turned into \n before
        // comparing.
        assertEquals("[Versão 2.0.1 (" + new ExtendedDate().toDateString() + ")]\n\n- envio corrigido\n",
            read(file("CHANGES")).replace(System.lineSeparator(), "\n"));

        write(file("src/a/A.java"), "");
        write(file("src/b.txt"), "");
        // The log is cleared so only this run's messages count. The match is relative to baseDir,
        // so b.txt is left out and A.java is logged as a/A.java.
        log.clear();
        ant("<ficheiros baseDir='src' includes='**/*.java'/>");
        assertEquals(Arrays.asList("a" + File.separator + "A.java"), log);
    }

    @Test
    public void versionsCarryAtTheMaximumAndSkipTheSkipNumber() throws Exception {
        // The task runs here without any build file, reading and writing only the project's
        // version property.
        Project project = new Project();
        project.setProperty("version", "1.9.9");
        VersionIncrementTask task = new VersionIncrementTask();
        task.setProject(project);
        task.execute();
        // Example of a carry: 1.9.9 becomes 2.0.0, each 9 rolling over into the part to its left.
        assertEquals("2.0.0", project.getProperty("version"));
        task.setMaxRevision(20);
        task.setSkipNumber(1);
        // With a maximum of 20 and skip number 1, 2.0.0 goes to 2.0.2: the next revision, 1, is
        // the skip number and is passed over.
        task.execute();
        assertEquals("2.0.2", project.getProperty("version"));
    }

    // ---- job 2: message generator

    private static final String CONSULTA = "<mensagem name='consulta' package='gerado'>"
        + "<request code='C001' version='01'>"
        + "<field name='Nif' type='N' length='9'/><field name='Data' type='D' length='8' format='yyyyMMdd'/>"
        + "</request>"
        + "<response code='C001' version='01'>"
        + "<field name='Nome' type='C' length='10'/><field name='Tipo' type='C' length='1' range='A,B'/>"
        + "<group-field name='Itens' className='item' maxOccurs='10' hasMoreEntriesFlag='true'>"
        + "<field name='Codigo' type='C' length='3'/><field name='Valor' type='N' length='5'/>"
        + "</group-field></response></mensagem>";

    /**
     * A complexBlock spec with a grouped field, a filler and a columnNames list. Its four fields
     * measure 4 + 2 + 3 + 12 = 21 characters, as asserted further down.
     */
    private static final String LINHA = "<mensagem name='linha' package='gerado'><complexBlock>"
        + "<field name='Ano' type='N' length='4'/><field name='Quadro' type='C' length='2' group='q'/>"
        + "<field name='filler' type='C' length='3'/><field name='Valor' type='N' length='12'/>"
        + "<columnNames name='Colunas' items='a,b,c'/></complexBlock></mensagem>";

    @Test
    public void messageSpecsBecomeRequestResponseAndExceptionClassesThatCompile() throws Exception {
        // There is one spec per block kind: request and response, complexBlock, block and
        // groupBlock.
        write(file("spec/consulta.xml"), CONSULTA);
        write(file("spec/linha.xml"), LINHA);
        write(file("spec/conta.xml"), "<mensagem name='conta' package='gerado'><block>"
            + "<field name='Numero' type='N' length='6'/><field name='Moeda' type='C' length='3' constant='EUR'/></block></mensagem>");
        write(file("spec/ano.xml"), "<mensagem name='ano' package='gerado'><groupBlock><field name='Ano' type='N' length='4'/></groupBlock></mensagem>");
        // generateTests also writes a sample message per request or response code into testes.
        ant("<mensagens srcDir='spec' destDir='gen' includes='*.xml' generateTests='true' testDir='testes'/>");

        // The group-field's className 'item' yields inner/InnerItem, and the exception class goes
        // into an exception subpackage.
        for (String generated : new String[] {"ConsultaRequest", "ConsultaResponse", "exception/ConsultaException",
                                              "inner/InnerItem", "Linha", "Conta", "Ano"}) {
            assertTrue(generated, file("gen/gerado/" + generated + ".java").isFile());
        }
        // A field of type N becomes a String parameter, and a date field becomes a DateTime.
        assertTrue(read(file("gen/gerado/ConsultaRequest.java")).contains("public ConsultaRequest(String nif, DateTime data)"));
        // the response's test message: code, version, length 3 + 11 + flag 1 + 2 digits + 80, "000", fields, count, flag, entry
        assertEquals(Arrays.asList("C001", "01", "0097", "000", "          ", " ", "01", "N", "   ", "00000"),
            Files.readAllLines(file("testes/C00101.txt").toPath()));

        // the bases the generated classes extend are the host framework's; here the smallest that serve
        write(file("gen/gerado/HostRequestImpl.java"), "package gerado; public abstract class HostRequestImpl { }");
        write(file("gen/gerado/HostResponseImpl.java"), "package gerado; public abstract class HostResponseImpl { }");
        // The stub needs a long constructor because the test builds a DateTime reflectively from
        // milliseconds.
        write(file("gen/gerado/DateTime.java"),
            "package gerado; public class DateTime extends java.util.Date { public DateTime(long t) { super(t); } }");
        compile(file("gen"));

        // A new class loader is needed because the generated classes are not on the test class
        // path. Its parent is the system loader, so classes of this package still resolve.
        java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {file("gen").toURI().toURL()});
        Class<?> dateTime = loader.loadClass("gerado.DateTime");
        Object request = loader.loadClass("gerado.ConsultaRequest").getConstructor(String.class, dateTime)
            .newInstance("123", dateTime.getConstructor(long.class).newInstance(java.sql.Date.valueOf("2024-01-31").getTime()));
        // Example: the header C001 + 01, then nif "123" left-padded with zeros to 9 digits
        // (000000123), then the date as yyyyMMdd (20240131).
        assertEquals("C00101000000123" + "20240131", request.toString());
        Object response = loader.loadClass("gerado.ConsultaResponse").getConstructor(String.class)
            .newInstance("C00101" + "Ana       A" + "02N" + "X0100012" + "X0200034");
        assertEquals("Ana       ", response.getClass().getMethod("getNome").invoke(response));
        // Each entry prints as its raw 8 characters.
        assertEquals("[X0100012, X0200034]", response.getClass().getMethod("getItens").invoke(response).toString());

        // a malformed file fails the build once the others are generated
        write(file("mau/a.xml"), "<mensagem name='a'");
        write(file("mau/b.xml"), read(file("spec/ano.xml")));
        try {
            // fail() throws an AssertionError, which is not a BuildException, so a build that
            // wrongly succeeds still fails the test.
            ant("<mensagens srcDir='mau' destDir='gen2' includes='*.xml'/>");
            fail();
        } catch (BuildException e) {
            // The valid b.xml was still generated, even though a.xml is not well-formed XML.
            assertTrue(file("gen2/gerado/Ano.java").isFile());
        }
    }

    // ---- job 3: bean generator

    @Test
    public void anXsdComplexTypeBecomesABeanThatCompiles() throws Exception {
        // The four elements cover xs:integer, xs:string, xs:decimal and xs:date.
        write(file("order.xsd"), "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:complexType name='Order'><xs:sequence>"
            + "<xs:element name='number' type='xs:integer'/><xs:element name='customer' type='xs:string'/>"
            + "<xs:element name='total' type='xs:decimal'/><xs:element name='due' type='xs:date'/>"
            + "</xs:sequence></xs:complexType></xs:schema>");
        ant("<beans descriptorFile='order.xsd' beanPackage='a.b' srcDir='src' templatesDir='" + tmp.getRoot() + "'/>");
        String order = read(file("src/a/b/Order.java"));
        // xs:decimal comes out as a float property.
        assertTrue(order, order.contains("public void setTotal(float value)"));
        // The date property is set from text through a setter that dispatches on the field name,
        // building an ExtendedDate from the value.
        assertTrue(order, order.contains("if (DUE.equals(name)) this.due = new unnamed.ExtendedDate(value);"));
        // The bean names unnamed.ExtendedDate, which resolves through the test class path passed
        // to the compiler.
        compile(file("src"));
    }

    @Test
    public void theMessageThenTheBeanGeneratorRunInOneBuild() throws Exception {
        write(file("spec/ano.xml"), "<mensagem name='ano' package='gerado'><block><field name='Ano' type='N' length='4'/></block></mensagem>");
        write(file("ano.xsd"), "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:complexType name='Periodo'><xs:sequence>"
            + "<xs:element name='ano' type='xs:integer'/></xs:sequence></xs:complexType></xs:schema>");
        // Both tasks run in the same target and Project, in document order; each must still write
        // its own output.
        ant("<mensagens srcDir='spec' destDir='gen' includes='*.xml'/>"
            + "<beans descriptorFile='ano.xsd' beanPackage='a.b' srcDir='src' templatesDir='" + tmp.getRoot() + "'/>");
        assertTrue(file("gen/gerado/Ano.java").isFile());
        assertTrue(file("src/a/b/Periodo.java").isFile());
    }

    // ---- job 4: action documentation

    /** An action the documentation describes, with its beans, and an action it leaves out. */
    private static final String ACTIONS = "package docs;\n"
        + "import unnamed.FieldDescription; import unnamed.NoDocumentation; import unnamed.RequestBeanHandler; import unnamed.Result;\n"
        + "/**\n * @description Consulta os dados de um contribuinte.\n * @useCaseFlow Consultar(principal,alternativo)\n */\n"
        + "public class ConsultaAction implements RequestBeanHandler<Pedido, Resposta, Resposta> {\n"
        + "  public Object getBean() { return new Pedido(); }\n"
        + "  public void process(Object bean) { /*SUPL1>O NIF tem de ser valido*/ }\n"
        + "  public Object lookup(Result output) { return null; }\n}\n"
        + "@NoDocumentation class InternaAction extends ConsultaAction implements RequestBeanHandler<Pedido, Resposta, Resposta> { }\n"
        + "class Pedido { public static final int MAX = 10;\n"
        + "  @javax.xml.bind.annotation.XmlElement(name = \"nif\", required = true) @FieldDescription(descricao = \"NIF do contribuinte\")\n"
        + "  private String numero; }\n"
        + "class Resposta { private java.util.List<String> moradas; }\n";

    @Test
    public void actionSourcesBecomePagesThatTheRendererServes() throws Exception {
        // The source holds several top-level classes, but only ConsultaAction is public, so the
        // file takes its name.
        File source = write(file("src/docs/ConsultaAction.java"), ACTIONS);
        // the builder loads the actions as well as reading them: they are compiled next to the tests' classes
        File classes = new File(ToolsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Compiled with -d into the test classes' own location, which is a directory here, so the
        // classes can be loaded by name with the test class loader.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp",
            System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
        // The output root must exist before the builder runs; the builder writes its pages into a
        // documentation folder beneath it.
        tmp.newFolder("out");
        // The Velocity engine is reset before the builder and again before the renderer, so each
        // starts from its own settings.
        VelocityTemplate.resetEngine();
        DocumentationBuilder.main(new String[] {file("src").getPath(), file("out").getPath()});

        File docs = file("out/documentation");
        // One page per documented action, named by its simple class name with no extension.
        String page = read(new File(docs, "ConsultaAction"));
        assertTrue(page, page.contains("Consulta os dados de um contribuinte."));
        // The row is built from the XmlElement name, the FieldDescription text, the field type and
        // required = true, which shows as Sim.
        assertTrue(page, page.contains("<td>nif</td><td>NIF do contribuinte</td><td>java.lang.String </td><td>Sim</td>"));
        // The generic type is HTML-escaped, and the not-required flag starts with N.
        assertTrue(page, page.contains("<td>java.util.List &lt;java.lang.String&gt;</td><td>N"));
        assertFalse(page, page.contains("<ul>\n</ul>"));
        // The @NoDocumentation action gets no page, even though it implements the same handler
        // interface.
        assertFalse(new File(docs, "InternaAction").exists());
        String index = read(new File(docs, "index.htm"));
        assertTrue(index, index.contains("<a href=ConsultaAction>ConsultaAction</a></td><td>Consulta os dados de um contribuinte.</td>"));
        assertTrue(index, index.contains("mappings.htm"));
        String mappings = read(new File(docs, "mappings.htm"));
        // The @useCaseFlow tag "Consultar(principal,alternativo)" shows up in the mappings page in
        // lower case.
        assertTrue(mappings, mappings.contains("consultar") && mappings.contains("alternativo"));
        assertTrue(new File(docs, "print.css").isFile());

        // ?doc shows the page, its validations only when asked for; an action without a page gets the notice
        VelocityTemplate.resetEngine();
        // The engine is now rooted at the output folder and given two resource loaders, file then
        // classpath.
        VelocityTemplate.initVelocityEngine2(file("out"), "file,classpath");
        // One action is named by its class name and, further down, another by its Class object.
        ActionContext consulta = new ActionContext(getClass().getClassLoader(), "docs.ConsultaAction");
        assertTrue(served(consulta, "").contains("<h2>ConsultaAction</h2>"));
        assertFalse(served(consulta, "").contains("O NIF tem de ser valido"));
        assertTrue(served(consulta, "withValidations").contains("<td>SUPL1</td><td>O NIF tem de ser valido</td>"));
        // The test class itself has no page, so the notice is served instead.
        assertTrue(served(new ActionContext(getClass().getClassLoader(), ToolsTest.class), "").contains("indispon&iacute;vel"));
    }

    /** What DocumentationRenderer writes for the action and a request whose parameter doc is given. */
    private static String served(ActionContext action, String doc) {
        // A PrintWriter built on a Writer adds no buffer of its own, so no flush is needed before
        // reading the StringWriter.
        java.io.StringWriter out = new java.io.StringWriter();
        java.io.PrintWriter writer = new java.io.PrintWriter(out);
        ClassLoader loader = ToolsTest.class.getClassLoader();
        javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(
            loader, new Class<?>[] {javax.servlet.http.HttpServletRequest.class}, (p, m, a) -> "getParameter".equals(m.getName()) ? doc : null);
        javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(
            loader, new Class<?>[] {javax.servlet.http.HttpServletResponse.class}, (p, m, a) -> "getWriter".equals(m.getName()) ? writer : null);
        DocumentationRenderer.render(Logger2.getDefault(), action, request, response);
        return out.toString();
    }

    private static Element element(String xml) throws Exception {
        // Parses a spec string and returns its root, so the model classes can be tested without
        // files.
        return new SAXBuilder().build(new java.io.StringReader(xml)).getRootElement();
    }

    @Test
    public void messageSpecsMeasureTheirFieldsGroupsAndRanges() throws Exception {
        MessageSpec request = new MessageSpec(element(CONSULTA).getChild("request"), "consulta");
        // Request length is 9 for Nif plus 8 for Data, which makes 17.
        assertEquals(17, request.getLength());
        assertEquals("String nif, DateTime data", request.toParameterList());
        assertEquals("HostRequestImpl", request.getSuperClassName());

        MessageSpec response = new MessageSpec(element(CONSULTA).getChild("response"), "consulta");
        RepeatingGroup group = response.getGroupField();
        // Entry length is 3 + 5 = 8, and the total is 8 × maxOccurs 10 = 80.
        assertEquals(8, group.getEntryCount());
        assertEquals(80, group.getTotalCount());
        assertEquals("InnerItem", group.innerClassName());
        // The repeating group appears in the parameter list as a raw Collection.
        assertEquals("String nome, String tipo, Collection itens", response.toParameterList());

        // The second field is Tipo, the one with range 'A,B'; its parent is the range rule. Nome,
        // the first field, has none, as the null asserted below shows.
        FieldDescriptor tipo = (FieldDescriptor) new ArrayList<>(response.getFields()).get(1);
        // the rule renders through the shared Velocity singleton; its log goes nowhere rather than to ./velocity.log
        org.apache.velocity.app.Velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
        VelocityContext context = new VelocityContext();
        context.put("field", tipo);
        // The rule renders to a contains check against a possibleValues_Tipo set, throwing
        // HostInvalidMessageException with the bad value.
        assertEquals("if (!possibleValues_Tipo.contains(_tipo))   throw new HostInvalidMessageException(\"Tipo has not a valid value: \" + _tipo);",
            tipo.getParent().renderErrorMessage(context));
        assertEquals("A", tipo.getParent().getValidatorName());
        assertEquals(null, ((FieldDescriptor) new ArrayList<>(response.getFields()).get(0)).getParent());

        // The grouped Quadro and the filler are left out of the parameters. Ano (4 digits) becomes
        // a Short and Valor (12 digits) a Long, yet all four fields count toward the length of 21.
        TableDeclaration linha = new TableDeclaration(element(LINHA).getChild("complexBlock"), "linha");
        assertEquals("Short ano, Long valor", linha.toParameterList());
        assertEquals("ArrayList colunas", linha.getColumnDeclarations());
        assertEquals(21, linha.getLength());
    }

    // ---- job 5: keyword search

    @Test
    public void searchesTakePortugueseOperatorsAndDropStopWords() throws Exception {
        File index = tmp.newFolder("index");
        // The stop list mixes case and has a leading space (" a"), so the list reader has to cope
        // with both.
        byte[] stopWords = "De\n a\nde\n".getBytes(StandardCharsets.ISO_8859_1);
        // The index is built with the same stop words the searcher gets, so query terms and
        // indexed terms are analysed alike; true creates a fresh index.
        IndexWriter writer = new IndexWriter(index, new StandardAnalyzer(new WordList(new ByteArrayInputStream(stopWords)).toArray()), true);
        String[] texts = {"declaração anual de rendimentos", "declaração mensal", "relatório anual"};
        for (int i = 0; i < texts.length; i++) {
            Document document = new Document();
            // path is stored and kept whole for reading back, while contents is tokenized for
            // searching and not stored.
            document.add(new Field("path", "doc" + i, Field.Store.YES, Field.Index.UN_TOKENIZED));
            document.add(new Field("contents", texts[i], Field.Store.NO, Field.Index.TOKENIZED));
            writer.addDocument(document);
        }
        writer.close();

        LuceneSearcher searcher = new LuceneSearcher(index, new ByteArrayInputStream(stopWords));
        // Only doc0 holds both required terms.
        List<?> found = searcher.find("+declaração +anual");
        assertEquals(1, found.size());
        assertTrue(found.get(0).toString(), found.get(0).toString().startsWith("path=doc0 ("));
        // "e" acts as AND, and the capital D still matches, so again only doc0.
        assertEquals(1, searcher.find("Declaração e anual").size());
        // "ou" acts as OR, matching doc1 through mensal and doc2 through relatório.
        assertEquals(2, searcher.find("mensal ou relatório").size());
        // "não" excludes mensal, leaving doc0 of the two declaração documents.
        assertEquals("doc0", ((LuceneSearchResult) searcher.find("declaração não mensal").get(0)).getDocument().get("path"));
        // "de" is removed as a stop word, so only +anual is left, matching doc0 and doc2.
        assertEquals("the stop word is no term", 2, searcher.find("+de +anual").size());
        searcher.reset();
    }

    // ---- job 6: page normaliser

    @Test
    public void pagesInFoldersAreNormalisedInPlace() throws Exception {
        // Three files with the same accented line: an .htm, a .jsp in a subfolder and a .txt. They
        // are written and read in the platform default charset on both sides.
        File site = tmp.newFolder("site");
        File page = new File(site, "a.htm");
        File jsp = new File(site, "sub/b.jsp");
        File text = new File(site, "c.txt");
        for (File f : new File[] {page, jsp, text}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "<p>Declaração útil</p>\n".getBytes(Charset.defaultCharset()));
        }
        // The .htm and the nested .jsp lose their accents in place; the .txt is left as it was.
        PageProcessor.main(new String[] {site.getPath()});
        assertEquals(Arrays.asList("<p>Declaracao util</p>"), Files.readAllLines(page.toPath(), Charset.defaultCharset()));
        assertEquals(Arrays.asList("<p>Declaracao util</p>"), Files.readAllLines(jsp.toPath(), Charset.defaultCharset()));
        assertEquals(Arrays.asList("<p>Declaração útil</p>"), Files.readAllLines(text.toPath(), Charset.defaultCharset()));
    }
}
