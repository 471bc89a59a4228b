package unnamed;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Conjunto de utilitários para manipulação de Vectors.
 *
 *<p> Operações ainda não implementadas:
 *<ul>
 *<li> vector difference (WITHOUT)</li>
 *<li> vector intersection (COMMON)</li>
 *</ul>
 */
public final class VectorUtils {

  /**
   * Converte um array (ou sequência de objetos).
   * @param array Array de objetos.
   * @return Um Vector de elementos.
   * @see java.util.Vector#Vector(java.util.Collection)
   */
  public static Vector toVector(Object[] array) {
    if (array == null)
      return null;
    Vector v = new Vector(array.length);
    for (int i = 0; i < array.length; i++)
      v.addElement(array[i]);
    return v;
  }

  /**
   * Converte uma enumeration (lista) de elementos.
   * @param enumeration Enumeração de elementos.
   * @return Um Vector de elementos.
   * @see java.util.Vector#Vector(java.util.Collection)
   */
  public static Vector toVector(Enumeration enumeration) {
    if (enumeration == null)
      return null;
    // Only a capacity hint. The Vector grows as the enumeration needs.
    Vector v = new Vector(10);
    while (enumeration.hasMoreElements())
      v.addElement(enumeration.nextElement());
    return v;
  }

  /**
   * Default splitting a list given as a string by a comma.
   * @param str String to be splitted.
   * @see #split
   */
  private static Vector splitComma(String str) {
    return split(str, null);
  }

  /**
   * Converts a list given as a string into a Vector class.
   *
   * <p>The string is splitted into tokens using the delimiter characters.
   *
   * <p><strong>Observer:</strong> null strings and strings without any
   * token return null.
   *
   * @param str String to be splitted.
   * @param delim Character used to splitting the string.
   * @return A Vector with the splitted elements.
   */
  public static Vector split(String str, String delim) {
    if (str == null)
      return null;
    if (delim == null)
      delim = ","; //default
    StringTokenizer st = new StringTokenizer(str, delim);
    // Input made up only of delimiters, such as "" or ",,", yields null, not an empty Vector.
    if (st.hasMoreTokens() == false)
      return null;
    Vector v = new Vector();
    // removes trailing and preceding spaces.
    while (st.hasMoreTokens())
      v.addElement(st.nextToken().trim());
    return v;
  }

  /**
   * Joins the elements using the default ';' separator.
   * @param v Vector a converter.
   * @see #join
   */
  private static String join(Vector v) {
    return join(v, (String)null);
  }

  /**
   * Converts a Vector into a String. 
   * @param v A Vector to be converted.
   * @param token  Token used to join elements.
   * @return A String of ';' separated elements.
   * @see #split
   */
  private static String join(Vector v, String token) {
    if (v == null)
      return null;
    if (token == null)
      token = ";"; // default
    StringBuffer b = new StringBuffer();
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      Object obj = e.nextElement();
      if (b.length() > 0)
        b.append(token);
      // A null element would throw NullPointerException here.
      b.append(obj.toString());
    }
    return b.toString();
  }

  /**
   * Uses the simplest algorithm to join 2 vectors.
   * @param first  First Vector.
   * @param second Second Vector.
   * @return A Vector of elements resulting from the union operation.
   */
  private static Vector union(Vector first, Vector second) {
    // May return one of the arguments itself, so the caller can receive either input rather than a
    // new Vector.
    if (first == null || first.size() == 0)
      return second;
    if (second == null || second.size() == 0)
      return first;
    for (Enumeration e = second.elements(); e.hasMoreElements(); ) {
      Object obj = e.nextElement();
      // Skips only elements of second already in first. Duplicates already inside first stay, and
      // first is modified in place.
      if (first.contains(obj))
        continue;
      else
        first.addElement(obj);
    }
    return first;
  }

  /**
   * Private constructor.
   */
  private VectorUtils() {
  }

}
