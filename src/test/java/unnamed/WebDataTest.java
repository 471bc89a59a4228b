/*
 * Checks the web-side helpers by feeding them small inputs and comparing exact output. It covers
 * the HTML builder and form widgets, fixed-width field formatting and parsing, the XML result
 * round trip, form rules with their client-script lines, the calendar page built from an events
 * file, and two handlers that borrow a pooled resource. The request helper turns a pipe-separated
 * string into the KeyValueOptions the validators read. The resource tests build a one-slot pool
 * through ResourcesTest.pool, so while one resource is out any other acquire times out after 200
 * ms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HTML building, fixed-width formatting, form rules and the event calendar page. */
public class WebDataTest {

    /**
     * Each test gets a new, empty folder for its events file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ---- job 1: HTML building

    @Test
    public void htmlBuilderWritesTablesLinksSelectsAndCheckboxes() {
        // Calls chain, tags come out in upper case, and the attribute text is passed through as
        // written.
        HtmlBuilder html = new HtmlBuilder(new TextBuffer());
        html.openTable("border=1").openRow().dataCell("x").closeRow().closeTable();
        assertEquals("<TABLE border=1><TR><TD>x</TD></TR></TABLE>", html.toString());
        // The & in the link's query is written as &amp;.
        assertEquals("<a href='/a?b=1&amp;c=2'>ir</a>", new HtmlBuilder(new TextBuffer()).link("/a?b=1&c=2", "ir").toString());

        ComboOptionsField pais = new ComboOptionsField("pais");
        pais.addOption("PT", "Portugal");
        pais.addOption("ES", "Espanha");
        pais.selectByValue("ES");
        assertEquals("<SELECT name='pais'><OPTION value='PT'>Portugal</OPTION><OPTION value='ES' selected>Espanha</OPTION></SELECT>", pais.getType());
        // Once disabled, the select is renamed m_pais and a hidden input carries the real name and
        // chosen value, because browsers do not submit disabled controls.
        pais.setEnabled(false);
        String disabled = pais.getType();
        assertTrue(disabled, disabled.startsWith("<SELECT name='m_pais' DISABLED>"));
        assertTrue("the chosen value is still sent: " + disabled, disabled.endsWith("<INPUT type='hidden' name='pais' value='ES'>"));

        BooleanProperty news = new BooleanProperty("news", "Receber");
        news.enabled = true;
        // The checkbox follows the same disabled pattern as the select: an m_ name, plus a hidden
        // input under the real name.
        news.setEnabled(false);
        assertEquals("<INPUT type='checkbox' name='m_news' CHECKED DISABLED value='Receber'><INPUT type='hidden' name='news' value='true'>", news.getType());
        ToggleValue aviso = new ToggleValue("aviso", "S", "N");
        aviso.setFromString("S");
        assertEquals("S", aviso.currentValue());
        assertEquals("<INPUT type='checkbox' name='aviso' CHECKED>", aviso.getType());
        // Any text other than the on value, "x" here, leaves the toggle at its off value N.
        aviso.setFromString("x");
        assertEquals("N", aviso.currentValue());
    }

    @Test
    public void fixedWidthFieldsAreFormattedByTheirType() throws Exception {
        assertEquals("0035.0000.12345678901.54", new FieldFormatter().formatByType("003500001234567890154", "nib"));
        // Example: +000123456 loses its sign and leading zeros, the last 2 digits become decimals
        // after a comma, and the thousands take a dot: 1.234,56.
        assertEquals("1.234,56", new FieldFormatter().formatNumber("+000123456", 10, 2));
        // An all-zero value of length 3 comes out as three non-breaking spaces.
        assertEquals("&nbsp;&nbsp;&nbsp;", new HtmlNumberFormatter().formatNumber("000", 3, 2));

        // The record's lengths, 21 + 12 + 10 + 6 = 49, are read from the input in order; "Ana Sá"
        // fills its 6 characters exactly.
        Element record = new SAXBuilder().build(new StringReader("<record>"
            + "<field name='nib' length='21' type='nib'/><field name='valor' length='12' type='amount'/>"
            + "<field name='data' length='10' type='date'/><field name='nome' length='6' type='text'/></record>")).getRootElement();
        ProviderRegistry values = new FieldParser(record, new HtmlNumberFormatter())
            .parseAndFormat(new StringReader("003500001234567890154" + "000000012345" + "0001-01-01" + "Ana Sá"));
        assertEquals("0035.0000.12345678901.54", values.get("nib"));
        // 000000012345 shows as 123,45 with this formatter.
        assertEquals("123,45", values.get("valor"));
        // The date 0001-01-01 is shown as a single space.
        assertEquals(" ", values.get("data"));
        assertEquals("Ana&nbsp;Sá", values.get("nome"));
        // Without a formatter the parser returns the raw characters of each field.
        assertEquals("000000012345", new FieldParser(record).parse(new StringReader("003500001234567890154000000012345" + "0001-01-01Ana Sá")).get("valor"));
    }

    @Test
    public void responseXmlWritesAResultAndReadsItBack() throws Exception {
        ResponseXml xml = new ResponseXml();
        xml.startElement("resposta");
        // The message has <, > and &, which must survive writing to XML and parsing back.
        xml.writeResponse(new Result("nif", "NIF <inválido> & fim", 467));
        xml.endElement("resposta");
        Result read = ResponseXml.readResponse(new SAXBuilder().build(new StringReader(xml.toString())).getRootElement());
        assertEquals("nif", read.key);
        assertEquals("NIF <inválido> & fim", read.message);
        assertEquals(467, read.responseCode);

        ResponseXml empty = new ResponseXml();
        empty.startElement("r");
        // Writing no result reads back as code 0 with a null message.
        empty.writeResponse(null);
        empty.endElement("r");
        Result none = ResponseXml.readResponse(new SAXBuilder().build(new StringReader(empty.toString())).getRootElement());
        assertEquals(0, none.responseCode);
        assertNull(none.message);
    }

    // ---- job 2: form rules

    private static KeyValueOptions request(String pairs) {
        KeyValueOptions request = new KeyValueOptions("pedido");
        // Pairs are split on "|", and each name=value sets one option.
        request.applyPairs(pairs, "|");
        return request;
    }

    @Test
    public void formFieldsCheckPresenceAndLength() {
        FormField nif = new FormField("nif", "NIF", 9, 9, true);
        // An absent field fails with the "preenchido" message, keyed by the field name.
        assertEquals("NIF tem que estar preenchido", nif.validate(request("nome=Ana")).message);
        assertEquals("nif", nif.validate(request("nome=Ana")).key);
        assertEquals("NIF deve ter pelo menos 9 caracteres", nif.validate(request("nif=123")).message);
        assertNull(nif.validate(request("nif=123456789")));
        // A field that is present but empty gets its own "vazio" message, different from the
        // absent case.
        assertEquals("NIF não pode ser vazio", nif.validate(request("nif=|x=1")).message);

        FormField obs = new FormField("obs", "Obs", 0, 5, false);
        assertNull("an optional field may be absent", obs.validate(request("nome=Ana")));
        assertNull("or empty", obs.validate(request("obs=|x=1")));
        assertEquals("Obs não pode exceder o tamanho 5", obs.validate(request("obs=123456")).message);
        assertEquals("v", request("nome=null|a=v").getString("a"));
        // A value spelled null is left unset, while other pairs in the same string are still
        // applied.
        assertNull("a value spelled null is left unset", request("nome=null|a=v").getString("nome"));
    }

    @Test
    public void ruleChainsValidateInOrderAndRenderTheirScript() {
        RuleChain chain = new RuleChain();
        chain.add(new FormField("x", "X", 0, 10, true));
        chain.add(new NumericValidator("idade", "Idade", 0, 3, true));
        // The chain checks its rules in the order they were added and returns the first failure: x
        // is checked before idade.
        assertEquals("X tem que estar preenchido", chain.evaluateFirst(request("idade=abc")).message);
        assertEquals("Idade deverá ser numérico", chain.evaluateFirst(request("x=1|idade=abc")).message);
        assertNull(chain.evaluateFirst(request("x=1|idade=42")));
        // An absent idade passes, so all rules hold and the result is null.
        assertNull(chain.evaluateFirst(request("x=1")));
        // Each rule renders one define(...) line, and renderAll follows each with a blank line.
        assertEquals("define('x','string','X','0','10',true);\n\ndefine('idade','num','Idade','0','3',false);\n\n", chain.renderAll("s"));
        assertEquals(Arrays.asList("x", "idade"), chain.getNames());

        PrefixedNameList list = new PrefixedNameList();
        list.addItem(new AffixedQuery("nome", "Nome", 1, 20, true));
        list.addItem(new FloatValidator("valor", "Valor", 10, true, false));
        list.setPrefix("p_");
        list.setSuffix("");
        assertEquals(Arrays.asList("p_nome", "p_valor"), list.getNames());
        // Validation reads the prefixed names, so an unprefixed "nome" counts as missing and the
        // failure is keyed p_nome.
        Result missing = list.evaluateFirst(request("nome=Ana"));
        assertEquals("p_nome", missing.key);
        assertEquals("Nome tem que estar preenchido", missing.message);
        assertTrue(list.evaluateFirst(request("p_nome=Ana|p_valor=abc")).message.startsWith("Valor deverá ser numérico"));
        // A comma decimal such as 12,5 is accepted, while 12.5 is rejected further down.
        assertNull(list.evaluateFirst(request("p_nome=Ana|p_valor=12,5")));
        // A single item's script is one define line with one newline.
        assertEquals("define('p_valor','float','Valor','0','10',true);\n", ((FormField) list.items.get(1)).toScript("f"));
    }

    @Test
    public void validatorsAcceptEmptyOptionalValuesAndRejectBadOnes() {
        FloatValidator valor = new FloatValidator("valor", "Valor", 10);
        valor.setPrefix("");
        valor.setSuffix("");
        assertNull("an optional float may be empty", valor.validate(request("outro=1")));
        assertNull(valor.validate(request("valor=12,5")));
        assertTrue(valor.validate(request("valor=12.5")).message.startsWith("Valor deverá ser numérico"));

        // Each check throws DocumentationException on failure and returns normally otherwise.
        // 1.234,56 is a valid euro amount, B is in "A,B", and the 3-character nif is within 9.
        FormValidator form = new FormValidator(request("nif=12a|valor=1.234,56|tipo=B"));
        form.checkEuroAmount("valor", "Valor");
        form.checkAllowedValues("tipo", "Tipo", "A,B");
        form.checkMaxLength("nif", "NIF", 9);
        try {
            form.checkNumeric("nif", "NIF");
            fail();
        } catch (DocumentationException e) {
            // errorCode holds the field name.
            assertEquals("nif", e.errorCode);
            assertEquals("O campo NIF tem que ser numérico.", e.getMessage());
        }
        try {
            form.requireField("nome", "Nome");
            fail();
        } catch (DocumentationException e) {
            assertEquals("O campo Nome tem que estar preenchido.", e.getMessage());
        }
        try {
            new FormValidator(request("valor=12x")).checkEuroAmount("valor", "Valor");
            fail();
        } catch (DocumentationException e) {
            assertEquals("O campo Valor deve conter um valor válido em euros.", e.getMessage());
        }
    }

    // ---- job 5: the event calendar page

    private CalendarEvents events() throws Exception {
        // The event text keeps its inner markup, so <b>IVA</b> is returned verbatim.
        File file = tmp.newFile("calendario.xml");
        Files.write(file.toPath(), "<calendario><event date=\"2023-03-15\">Prazo <b>IVA</b></event><event date=\"2023-04-07\">Entrega</event></calendario>"
            .getBytes(StandardCharsets.ISO_8859_1));
        return new CalendarEvents(file);
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty parts, so a match at the very end is counted too:
        // "a<TR>b<TR>" splits into 3 parts, giving 2. Pattern.quote makes the part literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void calendarRendersTheMonthGridWithEventDaysLinked() throws Exception {
        CalendarEvents events = events();
        assertEquals(Arrays.asList("Prazo <b>IVA</b>"), events.eventsOn(new ExtendedDate(2023, Calendar.MARCH, 15)));
        CalendarRenderer calendar = new CalendarRenderer(events);

        String march = calendar.renderMonth(new ExtendedDate(2023, Calendar.MARCH, 1));
        // A day with an event links to its anchor in the month's list, using the two-digit day.
        assertTrue(march, march.contains("<TD class=calE><a href='/calendario.jsp?month=2023-03#15'>15</a></TD>"));
        // Every row opened in the grid is closed.
        assertEquals(count(march, "<TR>"), count(march, "</TR>"));
        // The grid links on to the following month.
        assertTrue(march, march.contains("<A class='calE' href='/calendario.jsp?month=2023-04'>"));

        String april = calendar.renderMonth(new ExtendedDate(2023, Calendar.APRIL, 1));
        // A holiday with an event, 7 April, is linked and titled; Easter, which has none, is only
        // a titled span.
        assertTrue(april, april.contains("<a title='Sexta Feira Santa' href='/calendario.jsp?month=2023-04#07'>F</a>"));
        assertTrue(april, april.contains("<span title='Páscoa'>F</span>"));

        String january = calendar.renderMonth(new ExtendedDate(2023, Calendar.JANUARY, 1));
        // 1 January 2023 is a Sunday, the case that checks the first row still closes.
        assertEquals("rows closed when the 1st is a Sunday", count(january, "<TR>"), count(january, "</TR>"));

        String list = calendar.renderEvents(new ExtendedDate(2023, Calendar.MARCH, 1));
        assertTrue(list, list.contains("<a name='15'>15</a></TD><TD class=calLV align=left valign=top>Prazo <b>IVA</b></TD>"));
        // A month with no events gets a notice instead of a list.
        assertTrue(calendar.renderEvents(new ExtendedDate(2023, Calendar.MAY, 1)).contains("Não existem eventos"));
    }

    @Test
    public void wsHandlerHoldsAPooledResourceForTheCall() throws Exception {
        PropertyFile cfg = new PropertyFile("ws");
        cfg.setProperty("resource.manager.use", "xml");
        ResourcesTest.pool(cfg, "xml", LimitedResourceDispenser.class, 1, "");
        ResourceManager2 manager = ResourceManager2.create(Logger2.getInstance(), cfg);
        CachedWsHandler handler = new CachedWsHandler(manager) {
            public String getCacheKey() { return "xml"; }
            public long getTtl() { return 200; }
        };
        ActionContext context = new ActionContext(getClass().getClassLoader(), getClass());
        // The context gets its own logger copy before any handler call.
        context.logger = Logger2.getInstance().copy();
        // The call takes the pool's only resource and keeps it until handleError.
        handler.handle(null, context);
        try {
            manager.acquire("xml", 200);
            fail("the call holds the only loader");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TIMEOUT"));
        }
        // handleError gives the resource back, so it can now be acquired by hand and held.
        handler.handleError(null, context, null);
        Resource held = manager.acquire("xml", 200);
        try {
            handler.handle(null, context);
            fail("the only loader is held by hand");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TIMEOUT"));
        }
        // The earlier call failed while the resource was held by hand, so this handleError frees
        // nothing, and the next acquire still times out.
        handler.handleError(null, context, null);
        try {
            manager.acquire("xml", 200);
            fail("the failed call gave back no loader");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TIMEOUT"));
        }
        // Returning the held resource leaves the pool full for later tests.
        manager.returnResource("xml", held);
    }

    @Test
    public void proxyCallAndCommandRunTheirWork() throws Exception {
        PropertyFile cfg = new PropertyFile("ws");
        cfg.setProperty("resource.manager.use", "xml");
        ResourcesTest.pool(cfg, "xml", LimitedResourceDispenser.class, 1, "");
        ResourceManager2 manager = ResourceManager2.create(Logger2.getInstance(), cfg);
        // Records the order of the calls: handle runs configureProxy, then execute.
        StringBuffer calls = new StringBuffer();
        AbstractProxyCall call = new AbstractProxyCall(cfg, manager) {
            public String getResourceName() { return "xml"; }
            public AbstractTask buildProxy() { return new AbstractTask(new UrlComponent()) { }; }
            public void configureProxy() { calls.append("configure "); }
            public void execute() { calls.append("execute"); }
        };
        ActionContext context = new ActionContext(getClass().getClassLoader(), getClass());
        context.logger = Logger2.getInstance().copy();
        call.handle(null, context);
        // handleError follows each handle, as in the test above, so the single slot is free again
        // for the next handler.
        call.handleError(null, context, null);
        assertEquals("configure execute", calls.toString());
        AbstractCommand2 command = new AbstractCommand2(cfg, manager) {
            public String getResourceName() { return "xml"; }
            public void execute() { calls.append(" command"); }
        };
        command.handle(null, context);
        command.handleError(null, context, null);
        assertEquals("configure execute command", calls.toString());
    }
}
