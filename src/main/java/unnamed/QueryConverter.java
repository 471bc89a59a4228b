/*
 * Turns Java source text that builds a query into the plain query text it spells out. It accepts
 * either a concatenation of string literals and identifiers, or a chain of StringBuffer append
 * calls. String contents are kept; quotes, plus signs, whitespace and comments outside strings are
 * dropped; and identifiers are rewritten by appendIdentifier. The result is cached in resultText.
 * main opens a Swing window in which each button press runs one conversion on a new instance.
 */
package unnamed;

import java.util.regex.Pattern;

public final class QueryConverter {
    /**
     * resultText stays null until the first successful conversion. Both convert methods share it,
     * so after one conversion either method returns the cached text without parsing again.
     */
    private final String sourceText;
    private String resultText;
    public Pattern quotedStringPattern;

    public QueryConverter(String sourceText) {
        Pattern.compile("\"[^\"\\+]+\"");
        this.sourceText = sourceText;
    }

    /**
     * A parse failure is rethrown wrapped in a RuntimeException and leaves resultText null, so a
     * later call parses again.
     */
    public final String convertFromMessageFormat() {
        if (resultText == null) {
            try {
                parseMessageFormat(this.sourceText);
            } catch (Exception e) {

                throw new RuntimeException(e);
            }
        }
        return this.resultText;
    }

    /**
     * Makes one pass over the characters with a few states: line comment, block comment, inside a
     * string, and building an identifier. An identifier is emitted through appendIdentifier at the
     * first character that cannot continue it. Example: `"SELECT * FROM " + ClienteDMO.TABLE_NAME
     * + " WHERE x=1"` gives `SELECT * FROM Cliente WHERE x=1`. Empty text makes charAt(0) throw,
     * and the convert method wraps that exception.
     */
    private void parseMessageFormat(String text) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {

        StringBuffer newText = new StringBuffer(text.length());
        StringBuffer functionName = null;

        int i = 0;
        char ch = '\0';
        char lastCh = ch;
        boolean inString = false;
        boolean skipPtr = false;
        boolean inComment = false;
        boolean inLineComment = false;
        do {
            ch = text.charAt(i);

            if (inLineComment) {
                //ignore comment until end of line-break
                if (ch == '\n') {
                    inLineComment = false;
                }
            } else if (inComment) {//inside comment
                //Verify end of comment
                if (lastCh == '*' && ch == '/') {
                    inComment = false;
                }
            } else if (!inString && lastCh == '/' && ch == '/') {
                //Verify start of line-comment
                inLineComment = true;
            } else if (!inString && lastCh == '/' && ch == '*') {
                //Verify start of comment
                inComment = true;
            } else if (ch == '\"') {
                //Toggle String Mode
                inString = !inString;
                skipPtr = false;
            } else if (inString) {
                // Inside a string, a run of single quotes collapses to one, so `''a''` becomes
                // `'a'`. Any other character resets skipPtr.
                if (ch == '\'') {
                    //Avoid double quote
                    if (skipPtr == false) {
                        newText.append(ch);
                    }
                    skipPtr = true;
                } else {
                    //Just append all chars inside string (ignore plus-opers)
                    newText.append(ch);
                    skipPtr = false;
                }
            } else if (Character.isJavaIdentifierStart(ch) ||
                    Character.isJavaIdentifierPart(ch) ||
                    (ch == '.')) {
                //start or continue new identifier
                if (functionName == null) {
                    functionName = new StringBuffer();
                }
                functionName.append(ch);
                skipPtr = false;
            } else {
                //check if we have a function
                if (functionName != null) {
                    appendIdentifier(newText, functionName);
                    functionName = null;
                    
                }
                skipPtr = false;
            }

            lastCh = ch;
            i++;

        } while (i < text.length());

        this.resultText = new String(newText.toString()) + ((functionName != null ? functionName.toString() : ""));
    }

    public final String convertFromStringBuffer() {
        if (resultText == null) {
            try {
                this.parseStringBuffer(this.sourceText);
            } catch (Exception e) {

                throw new RuntimeException(e);
            }
        }
        return this.resultText;
    }


    /**
     * Jumps to each "append(" and scans that call's arguments until the parentheses balance,
     * ignoring everything between calls. Example: `sb.append("SELECT * FROM
     * ").append(ClienteDMO.TABLE_NAME);` gives `SELECT * FROM Cliente`. The identifier is still
     * pending when ')' closes the call, so it is emitted after the inner loop. Empty text, or text
     * with no append call, gives "".
     */
    private void parseStringBuffer(String text) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        StringBuffer newText = new StringBuffer(text.length());
        StringBuffer functionName = null;

        char ch = '\0';

        int parCount = 0;
        boolean inString = false;

        int i = 0;
        do {
            int append = text.indexOf("append(", i);
            if (append == -1) {
                break;
            } else {
                functionName = null;
                // parCount starts at 1 for the parenthesis already passed. The scan starts at
                // append + 7, the length of "append(".
                parCount = 1;
                inString = false;
                i = append + 7;
                do {
                    ch = text.charAt(i);

                    if (ch == '\"') {
                        //Toggle String Mode
                        if (inString && newText.charAt(newText.length() - 1) == '\\') {
                            newText.setCharAt(newText.length() - 1, ch);
                        } else {
                            if (!inString && functionName != null) {
                                appendIdentifier(newText, functionName);
                                functionName = null;
                            }
                            inString = !inString;
                        }
                    } else if (inString) {
                        //Just append all chars inside string
                        newText.append(ch);
                    } else if (ch == '(') {
                        parCount++;
                    } else if (ch == ')') {
                        parCount--;
                    } else if (Character.isJavaIdentifierStart(ch) ||
                            Character.isJavaIdentifierPart(ch) ||
                            (ch == '.')) {
                        //start or continue new identifier
                        if (functionName == null) {
                            functionName = new StringBuffer();
                        }
                        functionName.append(ch);
                    } else {
                    	// Only plus signs, commas and whitespace may separate arguments outside
                    	// strings. Any other character, such as ';' inside a call, throws.
                    	if (ch == '+' || ch == ' ' || ch == ',' || Character.isWhitespace(ch)) {
                        } else {
                            throw new RuntimeException("Não sei o que fazer com este caracter (" + ch + ") aqui: " + newText + " - " + functionName);
                        }
                    }

                    i++;
                } while (i < text.length() && parCount > 0);

                //check if we have a function

                if (functionName != null) {
                    appendIdentifier(newText, functionName);
                }
            }

        } while (i < text.length());

        this.resultText = newText.toString();
    }

    /** Appends the identifier as a name: for DMO query forms, the name without DMO / TABLE_NAME. */
    private static void appendIdentifier(StringBuffer newText, StringBuffer functionName) {
        // The suffix checks run in this order: ClienteDMO.TABLE_NAME and Cliente.TABLE_NAME both
        // give Cliente, ClienteDMO gives Cliente, and a.b.c gives b.c (the text after the first
        // dot). A plain name is copied unchanged. indexOf finds the first occurrence, so
        // "XDMOYDMO" gives "X".
        if (functionName.toString().endsWith("DMO.TABLE_NAME")) {
            newText.append(functionName.substring(0, functionName.indexOf("DMO.TABLE_NAME")));
        } else if (functionName.toString().endsWith(".TABLE_NAME")) {
            newText.append(functionName.substring(0, functionName.indexOf(".TABLE_NAME")));
        } else if (functionName.toString().endsWith("DMO")) {
            newText.append(functionName.substring(0, functionName.indexOf("DMO")));
        } else if (functionName.indexOf(".") != -1) {
            newText.append(functionName.substring(functionName.indexOf(".") + 1));
        } else {
            newText.append(functionName);
        }
    }

    /**
     * Opens the converter window. EXIT_ON_CLOSE ends the JVM when the window is closed.
     */
    public static void main(String[] args) {
        QueryTransformerFrame application = new QueryTransformerFrame();
        application.setVisible(true);
    }

    /**
     * Stacks a caption, an input area, a row of two buttons and an output area vertically with
     * BoxLayout. Each text area is 20 rows by 80 columns.
     */
    private static final class QueryTransformerFrame extends javax.swing.JFrame implements java.awt.event.ActionListener {
        private javax.swing.JTextArea inputArea;
        private javax.swing.JTextArea outputArea;

        public QueryTransformerFrame() {
            super("Query Transformer");
            buildLayout();
            setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        }

        private void buildLayout() {
            java.awt.Label caption = new java.awt.Label("Insira a query em java:");
            inputArea = new javax.swing.JTextArea(20, 80);
            javax.swing.JPanel buttonsPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
            javax.swing.JButton fromMessageFormat = new javax.swing.JButton("\\/ From MessageFormat \\/");
            fromMessageFormat.addActionListener(this);
            javax.swing.JButton fromStringBuffer = new javax.swing.JButton("\\/ From StringBuffer \\/");
            fromStringBuffer.addActionListener(this);
            buttonsPanel.add(fromMessageFormat);
            buttonsPanel.add(fromStringBuffer);
            outputArea = new javax.swing.JTextArea(20, 80);

            getRootPane().getContentPane().setLayout(new javax.swing.BoxLayout(getRootPane().getContentPane(), javax.swing.BoxLayout.Y_AXIS));

            getRootPane().getContentPane().add(caption);
            getRootPane().getContentPane().add(inputArea);
            getRootPane().getContentPane().add(buttonsPanel);
            getRootPane().getContentPane().add(outputArea);

            pack();
        }

        /**
         * Dispatches on the action command, which for a JButton defaults to its label, so the
         * strings here must match the button labels. Blank input shows an error dialog instead.
         * Each press builds a new converter, so the cache in resultText never carries from one
         * press to the next.
         */
        public final void actionPerformed(java.awt.event.ActionEvent event) {
            if (StringUtils.isBlank(this.inputArea.getText())) {
                javax.swing.JOptionPane.showMessageDialog(this, "Por favor indique a query em java.", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            } else if (event.getActionCommand().equals("\\/ From MessageFormat \\/")) {
                QueryConverter converter = new QueryConverter(inputArea.getText());
                outputArea.setText(converter.convertFromMessageFormat());
            } else if (event.getActionCommand().equals("\\/ From StringBuffer \\/")) {
                QueryConverter converter = new QueryConverter(inputArea.getText());
                outputArea.setText(converter.convertFromStringBuffer());
            } else {
                throw new RuntimeException("Unknown Action Command: " + event.getActionCommand());
            }
        }
    }

}
