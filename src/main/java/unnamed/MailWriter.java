package unnamed;

import org.apache.tools.ant.BuildException;

/**
 * Um {@code MailWriter} envia mensagens através do comando
 * de sistema windows net send.
 *
 */
public final class MailWriter extends CmdCommand {

    /**
     * Cria um novo escritor de mensagens para o dado destinatário.
     *
     * @param emailAddress destinatário da mensagem.
     */
    public MailWriter (String emailAddress) {
        // The recipient becomes the argument after "net send" now; execute adds the quoted
        // message text built in the buffer after it.
        super("net send");
        this.setArgument(emailAddress);
        // Opens the quote that execute closes, so every write between them lands inside one quoted
        // argument.
        this.buffer.append("\"");
    }

    /**
     * Escreve texto na mensagem.
     *
     */
    public final void write (String line) {
        write(line, false);
    }

    /**
     * Escreve texto na mensagem.
     * Se insertNewLine for <code>true</code> insere uma nova linha.
     *
     */
    public final void write (String line, boolean insertNewLine) {
        // As quebras de linha são substituídas pelo caracter 0x14
        String out = line.replace('\n', '\u0014');
        buffer.append(out);

        if (insertNewLine) {
            newLine();
        }
    }

    /**
     * Insere uma nova linha.
     *
     */
    public final void newLine () {
        // Uses 0x14 as the line break, the same character write puts in place of each newline.
        buffer.append('\u0014');
    }

    /**
     * Executa o comando.
     *
     */
    @Override
    public final int execute () throws BuildException {
        // Closes the quote opened in the constructor; calling execute twice appends a second
        // closing quote to the buffer.
        buffer.append("\"");
        this.setArgument(buffer.toString());
        return super.execute();
    }

    /**
     * Buffer interno.
     *
     */
    private StringBuffer buffer = new StringBuffer();
}
