package unnamed;

import java.util.List;

public final class AddressShortener {

  /**
   * Words longer than this are abbreviated to their first letter.
   */
  private static final int MIN_WORD_LENGTH = 3;

  /**
   * Shortens the text by abbreviating and dropping words until it fits.
   *
   * @param address Address field value
   * @param maxLength Desired max length
   * @return The resulting address
   */
  private static String shortenWords(String address, int maxLength) {
    // maxLength must be positive; anything else throws IllegalArgumentException.
    if(maxLength <= 0) {
      throw new IllegalArgumentException("maxLength should be > 0, was: " + maxLength);
    }

    // Text already within the limit is returned unchanged, without any abbreviation.
    if(address.length() <= maxLength) {
      return address;
    }

    String space = " ";

    // A single word has nothing to abbreviate or drop, so it is cut to maxLength.
    if(address.indexOf(space) == -1) {
      //just shorten it
      //
      return address.substring(0, maxLength);
    }

    //perform a few optimizations
    //
    String s = null;
    String word = null;
    List addressComponents = ListUtils.split(address, space);
    int numComponents = addressComponents.size();

    //abbreviate the middle words to their first letter first
    //
    for (int i = 1; i < numComponents - 1; i++) {
      if (StringUtils.joinedLength(addressComponents, space) > maxLength) {
        word = (String)addressComponents.get(i);

        if ((word.length() > MIN_WORD_LENGTH) && (!StringUtils.isNumeric(word))) {
          //convert to 1st letter
          //
          addressComponents.set(i, word.substring(0, 1));
        }
      } else {
        break;
      }
    }

    //return it as soon as it fits
    //
    if (StringUtils.joinedLength(addressComponents, space) <= maxLength) {
      return ListUtils.join(addressComponents, space);
    }
            
    //if there are 'in between' words that could be removed, let's try it
    //
    while (addressComponents.size() > 2) {
      if (StringUtils.joinedLength(addressComponents, space) > maxLength) {
        addressComponents.remove(1);
      } else {
        break;
      }                        
    }

    if (StringUtils.joinedLength(addressComponents, space) <= maxLength) {
      return ListUtils.join(addressComponents, space);
    }

    //setup 1st component to first letter
    //
    addressComponents.set(0, ((String)addressComponents.get(0)).substring(0, 1));
        
    if(StringUtils.joinedLength(addressComponents, space) <= maxLength) {
      return ListUtils.join(addressComponents, space);
    }

    //remove 1st word
    //
    addressComponents.remove(0);
        
    //still failing, return the very first part of address or a part of it...
    //
    s = (String)addressComponents.get(0);
        
    if(s.length() <= maxLength) {
      return s;
    } else {
      return s.substring(0, Math.min(maxLength, s.length()));
    }
  }
    
  /**
   * Abbreviate an address.
   *
   * @param address Address field value
   * @param maxLength Desired max length
   * @return The resulting address
   */
  public static String abbreviateAddress(String address, int maxLength) {
    if(maxLength <= 0) {
      throw new IllegalArgumentException("maxLength should be > 0, was: " + maxLength);
    }

    if(address.length() <= maxLength) {
      return address;
    }    

    String s = null;
        
    //first step, replace style elements, like "AVENIDA" -> "AV"
    //
    s = StringUtils.replace(address, "APARTAMENTO", "APT");
    s = StringUtils.replace(s, "AVENIDA", "AV");
    s = StringUtils.replace(s, "BAIRRO", "B");
    s = StringUtils.replace(s, "BLOCO", "BL");
    s = StringUtils.replace(s, "CONDOMINIO", "COND");
    s = StringUtils.replace(s, "CONJUNTO", "CONJ");
    // The surrounding spaces limit these rules to standalone words inside the text; a leading or
    // trailing DA is kept.
    s = StringUtils.replace(s, " DA ", " ");
    s = StringUtils.replace(s, " DAS ", " ");
    s = StringUtils.replace(s, " DE ", " ");
    s = StringUtils.replace(s, "DIREITO", "DIR");
    s = StringUtils.replace(s, " DO ", " ");
    s = StringUtils.replace(s, " DOS ", " ");
    s = StringUtils.replace(s, "EDIFICIO", "ED");
    s = StringUtils.replace(s, "ESQUERDO", "ESQ");
    s = StringUtils.replace(s, "ESTRADA", "ESTR");
    s = StringUtils.replace(s, "FRENTE", "FRT");
    s = StringUtils.replace(s, "HABITACIONAL", "HAB");
    s = StringUtils.replace(s, "LOTE", "L");
    s = StringUtils.replace(s, "PRACETA", "PCT");
    s = StringUtils.replace(s, "NUMERO", "N");
    s = StringUtils.replace(s, "QUINTA", "QT");
    s = StringUtils.replace(s, "RUA", "R");
    s = StringUtils.replace(s, "TRAVESSA", "TRV");
    s = StringUtils.replace(s, "URBANIZACAO", "URB");
    s = StringUtils.replace(s, "VIVENDA", "VV");

    if(s.length() <= maxLength) {
      return s;
    } else {
      // Word shortening works on the already abbreviated text.
      return shortenWords(s, maxLength);
    }
  }  

}
