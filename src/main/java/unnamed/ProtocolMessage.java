/*
 * Holds and checks the header of a text protocol message: a four-character code, a fixed-width
 * version and a body length whose width is lengthWidth. parseStrict reads these from the front of
 * a string and checks the rest against the declared length, format writes them back in the same
 * layout, and validate checks the code pattern and version. The check and pad helpers throw
 * IllegalArgumentException, or ServiceException for checkMaxLength and validate, with messages
 * prefixed by type, so setType must run before any of them.
 */
package unnamed;

import java.io.Serializable;

/**
 * Mensagem:
 * 1 Codigo de mensagem (identifica a mensagem)     '$###'
 * 2 Versao (suporta evolucao)                      '##'
 * 3 Comprimento do corpo (em caracteres)           '#{LENGTH_WIDTH}'
 * 4 Corpo: dados em bruto
 */

public class ProtocolMessage implements Field2, Serializable {

  public static final int DEFAULT_LENGTH_WIDTH = 4;
  public static final int VERSION_WIDTH = 2;

  /**
   * Width of the length field; parseStrict and format both use it, and it also moves where the
   * body starts (6 + lengthWidth, so 10 by default).
   */
  public int lengthWidth = DEFAULT_LENGTH_WIDTH;

  public String  type = null;
  public String  code = null;
  public int         version = 1;
  public int         dataLength = 0;

  public static boolean isAlphaChar (char achar) {  return CharUtil.isAlpha(achar); }
  public static boolean isAlphanumeric (String astr) {  return StringUtils.isAlphanumeric(astr);    }
  public static boolean isDigitChar (char achar) {  return CharUtil.isDigit(achar);}
  public static boolean isNumeric (String astr) {  return StringUtils.isNumeric(astr);    }

  public ProtocolMessage (String atype, String acode, int aversion, int alength) {
    // setType runs first, so an invalid type throws before any field is set.
    this.setType (atype);
    code = acode; version = aversion; dataLength = alength;
  }

  public final void checkNotEmpty (String astr, String apart) {
    if  (astr == null  ||  astr.length() == 0)
      throw new IllegalArgumentException(type + ": " + apart + " vazio");
  }

  public final void checkLength (String astr, String apart, int alength) {
    if  (astr.length() != alength)
      throw new IllegalArgumentException(type + ": " + apart + " tamanho(" + astr + ") != " + alength + "");
  }

  public final void checkAlphanumeric (String astr, String apart) {
    if  (! isAlphanumeric(astr))
      throw new IllegalArgumentException(type + ": " + apart + " = '" + astr + "' nao alfa numerico");
  }

  public final void checkNumeric (String astr, String apart) {
    if  (! isNumeric(astr))
      throw new IllegalArgumentException(type + ": " + apart + " = '" + astr + "' nao numerico");
  }

  public final void checkEven (char achar, String apart) {
    checkNumeric ("" + achar, apart);
    if  ( achar != '0'  &&  achar != '2'  &&  achar != '4'  &&  achar != '6'  &&  achar != '8')
      throw new IllegalArgumentException(achar + " in " + apart + " = '" + apart + "' nao par");
  }

  public final void checkOdd (char achar, String apart) {
    checkNumeric ("" + achar, apart);
    if  ( achar != '1'  &&  achar != '3'  &&  achar != '5'  &&  achar != '7'  &&  achar != '9')
      throw new IllegalArgumentException(achar + " in " + apart + " = '" + apart + "' nao impar");
  }

  /**
   *  Verifica os dados segundo o padrao, com as regras:
   *  '#' ocorre numerico
   *  '$' ocorre alfabetico
   *  outros caracteres ocorrem tal como no padrao
   */
  public final void checkPattern (String astr, String apart, String apattern) {
    // Verifica dados correspondem ao padrao apatern
    checkNotEmpty (astr, apart);
    // Lengths must match exactly so that the loop below can index both strings by the same
    // position.
    checkLength   (astr, apart, apattern.length());
    for (int i = 0; i < apattern.length(); i++) {
      char patc = apattern.charAt(i);
      char strc = astr.charAt(i);
      // A character passes if the pattern has '#' and it is a digit, '$' and it is alphabetic, or
      // the very same character; with '$###', 'A123' passes and '1123' fails.
      if  (( patc != '#' || ! isDigitChar(strc))
        && ( patc != '$' || ! isAlphaChar (strc))
        && ( patc != strc)
        )
        throw new IllegalArgumentException(type + ": " + apart + " '" + astr + "' != '" + apattern + "')");
    }
  }

  public final String padWithSpaces (String astr, String apart, int alength) {
    checkNotEmpty (astr, apart);
    // An empty or oversized value throws instead of being truncated.
    if  (astr.length() > alength)
      throw new IllegalArgumentException(type + ": tamanho '" + apart + " (" + alength + " < " + astr.length() + ")");
    StringBuffer buff = new StringBuffer("");
    // Only the fill character and the boolean passed to StringUtils.pad differ from padWithZeros.
    buff.append(StringUtils.pad(astr, ' ', alength, false));
    return buff.toString();
  }

  /**
   *  Pads the data to the specified alength with zeros.
   */
  public final String padWithZeros (String astr, String apart, int alength)
  {
      checkNotEmpty (astr, apart);
      if  (astr.length() > alength)
          throw new IllegalArgumentException(type + ": tamanho '" + apart + " (" + alength + " < " + astr.length() + ")");
      StringBuffer buff = new StringBuffer("");
      buff.append(StringUtils.pad(astr, '0', alength, true));
      return buff.toString();
  }

  public final String formatIntField (int anum, String apart, int alength)
  {
      // The number is padded as text, so a value with more digits than alength, such as 12345 at
      // width 4, throws.
      return this.padWithZeros("" + anum, apart, alength);
  }


  /**
   * Obtem o campo de alength caracteres a partir da posicao ini
   */
  public final String extractField (String achunk, String apart, int ini, int alength)
  {
      checkNotEmpty (achunk, apart);
      try {
          // substring needs ini + alength within the chunk; otherwise the bounds error becomes an
          // IllegalArgumentException naming the field, e.g. an 8-character chunk read at 6 with
          // width 4 reports 6+4>8.
          return achunk.substring(ini, ini + alength);
      }
      catch  (StringIndexOutOfBoundsException e) {
          IllegalArgumentException iae = new IllegalArgumentException(this.type + ": tamanho do campo a obter '" + apart + "' excede tamanho dos dados (" + ini + "+" + alength + ">" + achunk.length() + ")");
          throw iae;
      }
  }

  public final int extractIntField (String achunk, String apart, int ini, int alength)
  {
      String field = this.extractField(achunk, apart, ini, alength);
      try {
          // Text that parseInt rejects, such as spaces or letters, becomes an
          // IllegalArgumentException naming the field.
          return Integer.parseInt(field);
      }  catch (NumberFormatException waf) {
          throw new IllegalArgumentException(this.type + ": campo " + apart + " nao e inteiro '" + field + "'");
      }
  }

  /**
   * Unlike the other checks, this one throws the checked ServiceException for a null, empty or too
   * long value.
   */
  public final void checkMaxLength (String astr, String mapart, int macomp)
  throws ServiceException
  {
    if (astr == null || astr.length() == 0){
      throw new ServiceException(this.type + ": " + mapart + " vazio");
    }
    else {
      if (astr.length() > macomp)
        throw new ServiceException(this.type + ": " + mapart + " tem tamanho superior ao especificado: len(" + astr + ") > " + macomp);
    }
  }






  /***********************************************************************
   * API PUBLICA
   ***********************************************************************/

  @Override
  public final String getType()     {  return type;     }

  @Override
  public final String getCode()     {  return code;     }

  @Override
  public final int getDataLength()  {  return dataLength;}

  @Override
  public final int getVersion()     {  return version;  }

  @Override
  public final void setType(String atype) {
      // Only 'PEDIDO' and 'RESPOSTA' are accepted; type stores the value with a suffix appended,
      // and that text starts the error messages of the checks.
      if (atype.equals("PEDIDO")) {
          type = atype + " INVALIDO";
      } else if (atype.equals("RESPOSTA")) {
          type = atype + " INVALIDA";
      } else {
          throw new IllegalArgumentException("tipo invalido ('" + atype + "')");
      }
  }

  @Override
  public final void setCode(String acode) {      code = acode;       }

  @Override
  public final void setDataLength(int alength) { dataLength = alength;}

  @Override
  public final void setVersion(int aversion) {  version = aversion; }


  /** Confirma se codigo da transacao e versao tem formato válido
   */
  @Override
  public void validate ()
    throws ServiceException
  {
    // dataLength is not checked here; version must be at least 1.
    checkPattern(code, "Message Code", "$###");
    if (version < 1) {
        throw new ServiceException(type + ": versao '" + version + "' < 1");
    }
  }

  @Override
  public void parse(String body) {
      // Strict parsing requires the text after the header to be exactly dataLength characters.
      this.parseStrict(body, true);
  }

  public void parseStrict(String body, boolean strict)
  {
      int dataIndex = 0;
      String code = extractField(body, "Codigo Mensagem", 0, 4);
      int version = extractIntField(body, "Versao", 4, VERSION_WIDTH);
      // Header layout: code at 0-3, version at 4-5, length from 6; e.g. 'A123010005hello' gives
      // code 'A123', version 1, length 5 and five remaining characters.
      int dataLength = extractIntField(body, "Comprimento Dados", 6, this.lengthWidth);
      dataIndex = 6 + lengthWidth;
      {
          if(strict)
          {
              int remaining = body.length() - dataIndex;
              if(remaining != dataLength)
              {
                  throw new LengthException(this.type + ": comprimento dos dados ('" + (body.length() - dataIndex) + "' != '" + dataLength + "')");
              }
          } else
          {
              // Lenient mode strips every CR and LF first, so line breaks inside the body do not
              // count toward its length.
              String lineBreak = "\r";
              body = StringUtils.remove(body, lineBreak);
              lineBreak = "\n";
              body = StringUtils.remove(body, lineBreak);
              int remaining = body.length() - dataIndex;
              if(remaining < dataLength)
              {
                  throw new LengthException(this.type + ": comprimento dos dados ('" + (body.length() - dataIndex) + "' < '" + dataLength + "')");
              }
              // Extra characters are accepted only if they are whitespace; any other trailing text
              // throws rather than being dropped.
              if(remaining > dataLength)
              {
                  String tail = body.substring(dataIndex + dataLength);
                  if(!tail.trim().equals(""))
                      throw new LengthException(this.type + ": comprimento dos dados ('" + (body.length() - dataIndex) + "' > '" + dataLength + "') - existem dados que ir\u00E3o ser cortados");
              }
          }
      }
      // Fields are assigned only after every check passes, so a failed parse leaves the previous
      // values intact.
      this.code = code;
      this.version = version;
      this.dataLength = dataLength;
  }


    @Override
    public void format(StringBuffer buff) {
        // Writes the header in the layout parseStrict reads; a null, empty or over-long code, or a
        // number too wide for its field, throws.
        buff.append(this.padWithSpaces(this.code, "Codigo Mensagem", 4));
        buff.append(this.formatIntField(this.version, "Versao", VERSION_WIDTH));
        buff.append(this.formatIntField(this.dataLength, "Comprimento Dados", this.lengthWidth));
    }

    @Override
    public void log(Logger2 logger) {
        StringBuffer buff = new StringBuffer();
        // The logged line holds only the header fields, not a body.
        format(buff);
        logger.warn((Object) ("MSG::[" + buff.toString() + "]"));
    }

}
