package unnamed;

import java.util.Hashtable;
import java.util.List;

/**
 * Helper para formatação de nomes de pessoas
 * e outra informação conexa como género e apelido.
 *
 */
public final class NameFormatter {

    /**
     * Tabela de nomes, (feminino) conhecidos
     */
    public static final Hashtable KNOWN_FIRST_NAMES = new Hashtable();

    /**
     * Preenche a tabela de nomes femininos conhecidos
     */
    static {
        // Keys are lower case without accents, since genderOf lowercases the first word before
        // looking it up here.
        KNOWN_FIRST_NAMES.put( "adelaide", "adelaide" );
        KNOWN_FIRST_NAMES.put( "alice", "alice" );
        KNOWN_FIRST_NAMES.put( "assuncao", "assuncao" );
        KNOWN_FIRST_NAMES.put( "beatriz", "beatriz" );
        KNOWN_FIRST_NAMES.put( "carmen", "carmen" );
        KNOWN_FIRST_NAMES.put( "conceicao", "conceicao" );
        KNOWN_FIRST_NAMES.put( "dulce", "dulce" );
        KNOWN_FIRST_NAMES.put( "elizabete", "elizabete" );
        KNOWN_FIRST_NAMES.put( "eunice", "eunice" );
        KNOWN_FIRST_NAMES.put( "florisel", "florisel" );
        KNOWN_FIRST_NAMES.put( "gertrudes", "gertrudes" );
        KNOWN_FIRST_NAMES.put( "gestrudes", "gestrudes" );
        KNOWN_FIRST_NAMES.put( "graciete", "graciete" );
        KNOWN_FIRST_NAMES.put( "ines", "ines" );
        KNOWN_FIRST_NAMES.put( "irene", "irene" );
        KNOWN_FIRST_NAMES.put( "isabel", "isabel" );
        KNOWN_FIRST_NAMES.put( "ivone", "ivone" );
        KNOWN_FIRST_NAMES.put( "leonor", "leonor" );
        KNOWN_FIRST_NAMES.put( "lurdes", "lurdes" );
        KNOWN_FIRST_NAMES.put( "lourdes", "lourdes" );
        KNOWN_FIRST_NAMES.put( "matilde", "matilde" );
        KNOWN_FIRST_NAMES.put( "raquel", "raquel" );
        KNOWN_FIRST_NAMES.put( "rosario", "rosario" );
        KNOWN_FIRST_NAMES.put( "rute", "rute" );
        KNOWN_FIRST_NAMES.put( "salete", "salete" );
        KNOWN_FIRST_NAMES.put( "salome", "salome" );
        KNOWN_FIRST_NAMES.put( "sarah", "sarah" );
        KNOWN_FIRST_NAMES.put( "simone", "simone" );
        KNOWN_FIRST_NAMES.put( "susan", "susan" );
        KNOWN_FIRST_NAMES.put( "violante", "violante" );
        KNOWN_FIRST_NAMES.put( "valdete", "valdete" );
    }

    /**
     * Género de uma pessoa desconhecida
     */
    public static final char GENDER_UNKNOWN = 'D';

    /**
     * Género do sexo feminino
     */
    public static final char GENDER_FEMALE = 'F';

    /**
     * Género do sexo masculino
     */
    public static final char GENDER_MALE = 'M';

    /**
     * Tamanho a partir do qual um nome do meio é abreviado
     */
    private static final int MIN_ABBREVIATED_LENGTH = 3;


    private static boolean isUnknownGender (String name) {
        return (genderOf(name) == GENDER_UNKNOWN);
    }

    private static boolean isFemaleName (String firstName) {
        return (genderOf(firstName) == GENDER_FEMALE);
    }


    private static boolean isMaleName (String firstName) {
        return (genderOf(firstName) == GENDER_MALE);
    }


    /**
     * gender de uma dado nome. Se não for possivel determinar devolve
     * o char {@code NameFormatter.GENDER_UNKNOWN}.
     *
     * @param name nome a avaliar
     * @return {@code NameFormatter.GENDER_FEMALE},
     * {@code NameFormatter.GENDER_MALE} (successo) ou,
     * {@code NameFormatter.GENDER_UNKNOWN} se não reconhecido
     */
    public static char genderOf (String name) {
        if (name == null) {
            return GENDER_UNKNOWN;
        }

        if (name.length() == 0) {
            return GENDER_UNKNOWN;
        }

        String buffer;
        // Only the first word is judged: "Maria Joao" is read as "maria".
        int i = name.indexOf(' ');
        if (i == -1) {
            buffer = name.toLowerCase();
        } else {
            buffer = name.substring(0, i).toLowerCase();
        }

        buffer = StringUtils.trimmed(buffer);

        if (buffer.length() == 0) {
            return GENDER_UNKNOWN;
        }

        //Se conhecido então é de sexo feminino
        if (KNOWN_FIRST_NAMES.containsKey(buffer)) {
            return GENDER_FEMALE;
        }

        //testa a ultima letra do nome
        char last = buffer.charAt(buffer.length() - 1);

        //Tem apenas a ultima letra
        if (last == 'a') {
            return GENDER_FEMALE;
        }

        return GENDER_MALE;
    }


    /**
     * Capitalizes a word.
     *
     * @param word the word to capitalize.
     * @return the capitalized <code>word</code>
     */
    private static String capitalize (String word) {
        if (word == null) {
            return null;
        }

        if (word.length() == 0) {
            return word;
        }

        //Capitaliza a palavra
        StringBuffer buf = new StringBuffer();
        // The first character is always upper-cased; each later one is upper-cased only after a
        // space, '.', '-' or apostrophe, and lowered otherwise: "o'neil-SILVA" becomes
        // "O'Neil-Silva".
        buf.append(Character.toUpperCase(word.charAt(0)));

        for (int i = 1; i < word.length(); i++) {
            //Ve o caracter em i, i-1
            char c = word.charAt(i);
            char b = word.charAt(i - 1);
            if (b == ' ') {

                //Se a precedencia for branco colocar em maiusculas
                c = Character.toUpperCase(c);
            } else if (b == '.') {

                //Ou se tiver a precedencia do ponto
                c = Character.toUpperCase(c);
            } else if (b == '-') {

                //Ou se tiver a precedencia do -
                c = Character.toUpperCase(c);
            } else if (b == '\'') {

                //Ou se tiver a precedencia do '
                c = Character.toUpperCase(c);
            } else {
                c = Character.toLowerCase(c);
            }

            buf.append(c);
        }

        return buf.toString();
    }

    /**
     * Formata um nome pessoal: capitaliza cada palavra e corrige
     * preposições e algarismos romanos.
     *
     * @param personalName nome a formatar.
     * @return o nome formatado.
     */
    public static String formatFullName (String personalName) {
        String nutTene = StringUtils.normalize(personalName);

        // Capitaliza o nome
        nutTene = capitalize(nutTene);

        //**********************************
        //Correcções a preposições de acordo
        // -A
        nutTene = StringUtils.replaceAll(nutTene, " A ", " a ");

        // -AS
        nutTene = StringUtils.replaceAll(nutTene, " As ", " as ");

        // -O
        nutTene = StringUtils.replaceAll(nutTene, " O ", " o ");

        // -OS
        nutTene = StringUtils.replaceAll(nutTene, " Os ", " os ");

        // -E
        nutTene = StringUtils.replaceAll(nutTene, " E ", " e ");

        // -Y
        nutTene = StringUtils.replaceAll(nutTene, " Y ", " y ");

        // -DE
        nutTene = StringUtils.replaceAll(nutTene, " De ", " de ");

        // -DO
        nutTene = StringUtils.replaceAll(nutTene, " Do ", " do ");

        // -DOS
        nutTene = StringUtils.replaceAll(nutTene, " Dos ", " dos ");

        // -DA
        nutTene = StringUtils.replaceAll(nutTene, " Da ", " da ");

        // -DAS
        nutTene = StringUtils.replaceAll(nutTene, " Das ", " das ");

        //********************************
        //Correcções a algarismos romanos.
        // -II
        nutTene = StringUtils.replaceAll(nutTene, " Ii ", " II ");

        // -III
        nutTene = StringUtils.replaceAll(nutTene, " Iii ", " III ");

        // -IV
        nutTene = StringUtils.replaceAll(nutTene, " Iv ", " IV ");

        // -VI
        nutTene = StringUtils.replaceAll(nutTene, " Vi ", " VI ");

        // -VII
        nutTene = StringUtils.replaceAll(nutTene, " Vii ", " VII ");

        // -VIII
        nutTene = StringUtils.replaceAll(nutTene, " Viii ", " VIII ");

        // -IX
        nutTene = StringUtils.replaceAll(nutTene, " Ix ", " IX ");

        // -XI
        nutTene = StringUtils.replaceAll(nutTene, " Xi ", " XI ");

        // -XII
        nutTene = StringUtils.replaceAll(nutTene, " Xii ", " XII ");

        // -XIII
        nutTene = StringUtils.replaceAll(nutTene, " Xiii ", " XIII ");

        // -XIV
        nutTene = StringUtils.replaceAll(nutTene, " Xiv ", " XIV ");

        // -XVI
        nutTene = StringUtils.replaceAll(nutTene, " Xvi ", " XVI ");

        // -XVII
        nutTene = StringUtils.replaceAll(nutTene, " Xvii ", " XVII ");

        // -XVIII
        nutTene = StringUtils.replaceAll(nutTene, " Xviii ", " XVIII ");

        // -XIX
        nutTene = StringUtils.replaceAll(nutTene, " Xix ", " XIX ");

        // -XXI
        nutTene = StringUtils.replaceAll(nutTene, " Xxi ", " XXI ");

        // -XXII
        nutTene = StringUtils.replaceAll(nutTene, " Xxii ", " XXII ");

        // -XXIII
        nutTene = StringUtils.replaceAll(nutTene, " Xxiii ", " XXIII ");

        return nutTene;
    }


    /**
     * Primeiro nome de uma pessoa.
     *
     * @param personalName nome de pessoa completo para o qual se quer, o nome
     *                     próprio
     * @return first name
     */
    private static String firstName (String personalName) {
        if (personalName == null) {
            return null;
        }

        if (personalName.trim().equals("")) {
            return "";
        }

        // Splits on the first raw space: a leading space gives an empty first name, because the
        // trim is applied after the cut.
        int idx = personalName.indexOf(" ");
        if (idx == -1) {
            return personalName.trim();
        }

        return personalName.substring(0, idx).trim();
    }

    /**
     * Apelido de uma pessoa: os dois últimos nomes, ou apenas o último
     * se o nome tiver só duas palavras.
     *
     * @param personalName nome da pessoa
     * @return apelido
     */
    private static String nickname (String personalName) {
        if (personalName == null) {
            return null;
        }

        if (personalName.trim().equals("")) {
            return "";
        }

        // A single word has no surname, so the result is "" rather than the word itself.
        int idx = personalName.lastIndexOf(" ");
        if (idx == -1) {
            return "";
        }

        String buf = personalName.substring(idx + 1);

        // Searching back from idx - 1 finds the space before the last word: "Ana Maria Silva
        // Costa" gives "Silva Costa"; "Ana Costa" gives "Costa".
        idx = personalName.lastIndexOf(" ", idx - 1);
        if (idx == -1) {
            return buf.trim();
        }


        //Assume que é o penultimo a pertencer ao nome abreviado
        return personalName.substring(idx + 1).trim();
    }

    /**
     * Ultimo nome de uma dada pessoa.
     *
     * @param personalName nome da pessoa
     * @return ultimo nome
     */
    public static String lastName (String personalName) {
        if (personalName == null) {
            return null;
        }

        if (personalName.trim().equals("")) {
            return "";
        }

        int idx = personalName.lastIndexOf(" ");
        if (idx == -1) {
            return "";
        }

        return personalName.substring(idx + 1).trim();
    }

    /**
     * Abrevia um nome até caber em <code>maxLength</code> caracteres.
     *
     */
    public static String truncate (String word, int maxLength) {
        // Rejects maxLength of zero or less.
        if (maxLength <= 0) {
            throw new IllegalArgumentException(
                "maxLength should be > 0, was: " + maxLength);
        }

        if (word.length() <= maxLength) {
            return word;
        }

        String separator = " ";
        if (word.indexOf(separator) == -1) {
            // One word with no spaces is simply cut: "Alexandrina" at 5 becomes "Alexa".
            return word.substring(0, maxLength);
        }

        List names = ListUtils.split(word, separator);
        int size = names.size();

        //
        //2.  Se .length()>maxLength
        //       Deixa do meio tudo do tamanho do inicial
        int i = 1;
        // Middle words are reduced to initials from left to right, stopping as soon as the whole
        // fits; the first and last words are never touched in this step.
        while (i < size - 1) {
            //Se nenhum deles esta abreviado
            //converte todos para o inicial
            //Não esqueçer que id=size-1 é sempre o ultimo nome
            if (StringUtils.joinedLength(names, separator) <= maxLength) {
                break;
            }

            String ss = (String)names.get(i);
            // Words of three letters or fewer are kept whole, so short particles such as "de" or
            // "dos" stay.
            if (ss.length() > MIN_ABBREVIATED_LENGTH) {
                names.set(i, ss.substring(0, 1));
            }

            i++;
        }

        //Se Ok
        if (StringUtils.joinedLength(names, separator) <= maxLength) {
            return ListUtils.join(names, separator);
        }

        //
        //3.  Se .length()>maxLength
        //       Remove os nomes a seguir ao primeiro
        int tos = names.size();

        // Then removes the word right after the first, once per loop, keeping the first and
        // finally the last word: "Maria Silva" remains after the middle is gone.
        for (int p = 0; p < tos - 2; p++) {
            if (!(StringUtils.joinedLength(names, separator) > maxLength)) {
                break;
            }

            names.remove(1);
        }

        //Se Ok
        if (StringUtils.joinedLength(names, separator) <= maxLength) {
            return ListUtils.join(names, separator);
        }

        //
        //4.  Se .length()>maxLength
        //       Reduz o primeiro nome ao inicial
        String ss = (String)names.get(0);
        // Next the first word is cut to its initial: "Maria Silva" becomes "M Silva".
        names.set(0, ss.substring(0, 1));

        //Se Ok
        if (StringUtils.joinedLength(names, separator) <= maxLength) {
            return ListUtils.join(names, separator);
        }

        //
        //5.  Se .length()>maxLength
        //       Remove o primeiro nome e corta o seguinte
        names.remove(0);

        String truncated = (String)names.get(0);
        if (truncated.length() <= maxLength) {
            return truncated;
        }

        return truncated.substring(0, Math.min(maxLength, truncated.length()));
    }

    /**
     * Imprime um exemplo de formatação do nome dado.
     *
     */
    private static void printSample (String[] name) throws Exception {
        // Joins the parts with single spaces before formatting, so each array element is one word.
        StringBuffer b = new StringBuffer("");
        for (int i = 0; i < name.length; i++) {
            if (i != 0) {
                b.append(' ');
            }

            b.append(name[i]);
        }

        String cname = formatFullName(b.toString());

        System.out.println("Name       : " + cname);
        System.out.println("Primeiro   : " + firstName(cname));
        System.out.println("Ultimo     : " + lastName(cname));
        System.out.println("Apelido    : " + nickname(cname));

    }

    /** A title as pages show it: trimmed, each run of white space one space. */
    public static String formatName (String name) {
        return name == null ? null : name.trim().replaceAll("\\s+", " ");
    }

    /** A name as a file name: characters other than letters, digits, '.', '-' and '_' become '_'. */
    public static String formatFileName (String name) {
        return name == null ? null : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
