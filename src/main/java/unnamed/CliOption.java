/*
 * Defines the command-line options. Each option has a short and a long flag, a description, and
 * three settings: whether it takes an argument, whether it is required and whether it appears in
 * the usage listing. fromFlag maps a typed flag to its option by matching either form.
 * buildUsageText lists the visible options in declaration order, then a fixed example. Both walk a
 * copy of the constants taken from copyValues.
 */
package unnamed;

public enum CliOption {

    /**
     * The three booleans are, in order, hasArgument, required and showInUsage; FILE_INPUT takes a
     * value, is required and is listed.
     */
    FILE_INPUT("-i", "--input", "Caminho para o ficheiro saf-t(pt) a enviar",  true, true, true),
    FILE_OUTPUT("-o", "--output", "Caminho para o ficheiro onde será escrito o resultado do envio (opcional)", true, false, true),
    FILE_CONVERTED("-r", "--resumido", "Caminho para o ficheiro que será utilizado para guardar os dados do ficheiro resumido", true, false, true),
    NIF("-n", "--nif", "NIF do contribuinte que pretende enviar o ficheiro(poderá ser definido sub-utilizador com formato nnnnnnnnn/nnnn)", true, true, true),
    PASSWORD("-p", "--password", "Password do contribuinte para o qual se pretende enviar o ficheiro", true, true, true),
    ANO("-a", "--ano", "Ano a que se refere o ficheiro a enviar (tamanho 4) ", true, true, true),
    MES("-m", "--mes", "Mês a que se refere o ficheiro a enviar (tamanho 2)", true, true, true),
    /**
     * This description is assembled once, when the enum is initialized, from ConfigOption.values()
     * joined with "; ".
     */
    OPERACAO("-op", "--operacao", "Indicação da operacao a realizar (" + ArrayUtils.join(ConfigOption.values(),"; ") + ")", true, true, true),
    /**
     * Has hasArgument false and is not required, so it is a bare optional flag.
     */
    TESTE("-t", "--testes", "Indicação de que se trata de um envio de testes, devendo o ficheiro ser ignorado para processamento (opcional)", false, false, true),
    VERSAO_SAFT("-v", "--version", "Indicação da versão do ficheiro a enviar ('R02' - Portaria n.º 160/2013; 'R03' - Portaria n.º 274/2013; 'R04' - Portaria n.º 302/2016) ", true, false, true),
    /**
     * These three have showInUsage false, so buildUsageText omits them while fromFlag still
     * resolves their flags.
     */
    END_POINT("-e", "--endpoint", "Endereço para onde se irá efetuar o envio do ficheiro (opcional)", true, false, false),
    NIVEL_VALIDACAO("-nv", "--nivelval", "Nível de validação que se prentende aplicar - de 1 a 3 (opcional)",  true, false, false),
    AUTENTICACAO_TESTES("-at", "--at", "Indicação para efetuar ligação ao sistema de autenticação de teste (opcional)", false, false, false),
    HELP("-h", "--help", "Imprime a listagem com todo os parâmetros existentes, bem como um exemplo de utilização", false, false, true);

    private static final String USAGE_EXAMPLE = "java -jar FACTEMICLI-[VERSAO]-cmdClient.jar -i \"C:\\caminho para ficheiro\\Nome_ficheiro.xml\" -n <NIF> -p <PASSWORD> -a <ANO> -m <Mes> -op enviar";

    public String shortFlag;        //short reference
    private String longFlag;            //long reference
    public String description;      //option description
    public boolean hasArgument;         //has an argument?
    public boolean required;            //must this option be provided?
    private boolean showInUsage;        //show in listing of usage

    /**
     * Returns a separate array, so a caller that overwrites entries leaves the enum's own
     * constants untouched.
     */
    public static CliOption[] copyValues() {
        return (CliOption[]) values().clone();
    }

    private static CliOption fromName(String name) {
        return Enum.valueOf(CliOption.class, name);
    }

    CliOption(String shortFlag, String longFlag, String description, boolean requireArgument, boolean required, boolean showInUsage) {
        this.shortFlag = shortFlag;
        this.longFlag = longFlag;
        this.description = description;
        this.hasArgument = requireArgument;
        this.required = required;
        this.showInUsage = showInUsage;
    }

    public final String getShortFlag() {
        return shortFlag;
    }

    private String getLongFlag() {
        return longFlag;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final boolean hasArgument() {
        return this.hasArgument;
    }

    private boolean isShowInUsage() {
        return this.showInUsage;
    }

    /**
     * Renders two lines, for example "-n, --nif", then a tab and the description; buildUsageText
     * uses this for each listed option.
     */
    @Override
	public final String toString() {
        return shortFlag + ", " + longFlag + Constants.LINE_SEPARATOR + "\t" + description;
    }

    /**
     * Matching is exact and case-sensitive against both flags, so "--nif" and "-n" both give NIF.
     * Empty input, as StringUtils.isEmpty judges it, and unknown flags give null, which callers
     * must check.
     */
    public static CliOption fromFlag(final String flag) {

        if( StringUtils.isEmpty(flag) )
            return null;

        // search by short flag and long flag
        for( CliOption option : copyValues() ) {

            // if a valid reference
            if( option.shortFlag.equals(flag) || option.longFlag.equals(flag) ) {
                return option;
            }
        }
        return null;
    }

    /**
     * Provides a listing of the options shown in usage, their description and an example of how
     * to run the program, as a help multi-line listing.
     *
     * @return [not null] text describing the arguments parameters and a small example to run the program.
     */
    public static String buildUsageText() {
        String result = "";

        // Iterates in declaration order, appending each visible option followed by a line
        // separator.
        for( CliOption option : copyValues() ) {

            if( option.isShowInUsage() ) {
                result += option.toString() + Constants.LINE_SEPARATOR;
            }
        }

        // The example starts with a separator after the trailing one of the last option, leaving a
        // blank line between them.
        String example = Constants.LINE_SEPARATOR + "Exemplo de utilização" + Constants.LINE_SEPARATOR + USAGE_EXAMPLE;

        return " Parametros disponíveis:" + Constants.LINE_SEPARATOR + result + example;
    }

}
