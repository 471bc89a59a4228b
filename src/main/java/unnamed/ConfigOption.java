/*
 * Defines two command-line options, each with a code string and a description in Portuguese.
 * fromCode maps a code back to its constant, and toString prints the code and the quoted
 * description.
 */
package unnamed;

public enum ConfigOption {

    VALIDAR ("validar","Valida o ficheiro SAF-T(PT) definido no parametro '-i'"),

    ENVIAR ("enviar","Envia o ficheiro SAF-T(PT), definido no parametro '-i', para a AT");

    public String code;
    public String description;

    ConfigOption (String code, String description) {

        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Prints the code, a colon and the quoted description. For VALIDAR this is `validar: "Valida o
     * ficheiro SAF-T(PT) definido no parametro '-i'"`.
     */
    public final String toString() {

        String result = new String(

                ""+

                code+ ": " + "\"" + description + "\""+
                
                "");

        return result;
    }

    /**
     * Returns null for a code that StringUtils.isBlank rejects, and null for a code that matches
     * no constant. The match uses equals, so it is exact and case-sensitive: "validar" gives
     * VALIDAR, but "Validar" gives null.
     */
    public static ConfigOption fromCode(String code) {

        if (StringUtils.isBlank(code)) {

            return null;
        }

        ConfigOption[] options = ConfigOption.values();
        int length = options.length;

        for (int i = 0; i < length; ++i) {
            ConfigOption val = options[i];

            if (val.getCode().equals(code) == true) {

                return val;
            }
        }
        return null;
    }


}
