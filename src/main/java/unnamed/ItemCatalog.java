/*
 * Adds list, map, name-listing and text-rendering helpers on top of two abstract hooks, getNames
 * and getValue, which a subclass supplies. Each list and map getter fetches the raw value for a
 * key and passes it to a BeanValueBase conversion, along with the given separators, exclusions or
 * sort order. Sorting, filtering, key copying and value collection each start from a fresh call to
 * getNames. toDelimitedString joins the sorted names with their string values and masks values
 * whose names look like passwords.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class ItemCatalog extends TypedParameters {
  private static final List passwordKeys = Arrays.asList(new Object[]{"password", "pass", "pwd", "senha"});
  /**
   * Not an ordering. It returns 0 when the lowercased key contains the lowercased pattern and -1
   * otherwise, so pattern pwd against key dbPwd gives 0. A null on either side gives -1.
   */
  private static Comparator containsComparator = new Comparator() {
    public final int compare(Object patternKey, Object key) {
      if(patternKey != null && key != null) {
        String patternKeyCs = patternKey.toString().toLowerCase();
        String keyCs = key.toString().toLowerCase();
        int index = keyCs.indexOf(patternKeyCs);
        return index >= 0?0:-1;
      } else {
        return -1;
      }
    }
  };

  public ItemCatalog(String name) {
    super(name);
  }

  public ItemCatalog(String name, boolean softNull) {
    super(name, softNull);
  }

  public final List getListOf(String key) {
    Object value = this.getValue(key);
    return BeanValueBase.toList(value);
  }

  public final List getListBy(String key, String listSeparator) {
    Object value = this.getValue(key);
    return BeanValueBase.toList(value, listSeparator);
  }

  public final List getFilteredList(String key, List excludedItems) {
    Object value = this.getValue(key);
    return BeanValueBase.toList(value, excludedItems);
  }

  public final List getFilteredListBy(String key, List excludedItems, String listSeparator) {
    Object value = this.getValue(key);
    return BeanValueBase.toList(value, excludedItems, listSeparator);
  }

  public final Map getMapOf(String key) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value);
  }

  public final Map getMapBy(String key, String mapSeparator) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value, mapSeparator);
  }

  public final Map getMapSorted(String key, String mapSeparator, boolean ascending) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value, mapSeparator, ascending);
  }

  public final Map getFilteredMap(String key, Map excludedEntries, String mapSeparator) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value, excludedEntries, mapSeparator);
  }

  public final Map getFilteredMapSorted(String key, Map excludedEntries, String mapSeparator, boolean ascending) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value, excludedEntries, mapSeparator, ascending);
  }

  public final Map getFilteredMapBy(String key, Map excludedEntries, String mapSeparator, String listSeparator) {
    Object value = this.getValue(key);
    return BeanValueBase.toMap(value, excludedEntries, mapSeparator, listSeparator);
  }

  public abstract List getNames();

  public final List filterNames(String regex) {
    RegexMatcher filter = new RegexMatcher(regex);
    List xs = this.getNames();
    // The result keeps the order of getNames and holds each name for which the matcher's contains
    // test is true.
    List ys = new ArrayList(xs.size());

    for(Iterator i = xs.iterator(); i.hasNext();) {
      String x = (String)i.next();
      if(filter.contains(x)) {
        ys.add(x);
      }
    }
    return ys;
  }

  public final List getAscendingNames() {
    return getSortedNames(true);
  }

  public final List getSortedNames(boolean ascending) {
    // Sorts the list returned by getNames in place and returns that same list, so getNames must
    // hand back a modifiable list of mutually comparable elements. Descending order is the
    // ascending order reversed.
    List allNames = this.getNames();
    Collections.sort(allNames);

    if(!ascending) {
      Collections.reverse(allNames);
    }

    return allNames;
  }

  @Override
  public final Vector getKeys() {
    // Copies the names into a new Vector. A null name list yields null rather than an empty
    // Vector.
    List allNames = this.getNames();

    if(allNames == null) {
      return null;
    } else {
      Vector ts = new Vector();
      Iterator i = allNames.iterator();

      while(i.hasNext()) {
        Object o = i.next();
        ts.add(o);
      }

      return ts;
    }
  }

  @Override
  public abstract Object getValue(String key);

  public List getAllValues() {
    List names = this.getNames();

    if(names != null && names.size() != 0) {
      List values = new ArrayList(names.size());
      String currName;

      // The update clause runs after the body, so each name is read first and its value added
      // next, which keeps values aligned with names. Null or empty names yield null.
      for(Iterator i = names.iterator(); i.hasNext(); values.add(this.getValue(currName))) {
        currName = (String)i.next();
      }

      return values;
    } else {
      return null;
    }
  }

  @Override
  public final String toDelimitedString(String valueDelimiter, String paramDelimiter) {
    List paramNames = this.getAscendingNames();

    if(paramNames == null) {
      return "";
    } else {
      TextBuffer sb = new TextBuffer();

      // Example: names b and a with values 1 and 2, with delimiters = and ;, give a=2;b=1.
      for(int index = 0; index < paramNames.size(); ++index) {
        String param = (String)paramNames.get(index);

        if(index > 0) {
          sb.append(paramDelimiter);
        }

        sb.append(param);
        sb.append(valueDelimiter);
        // Matching is by containment on the lowercased name, so names such as dbPassword or
        // SENHA_ADMIN also have their value replaced by a single asterisk.
        String key = param.toLowerCase();

        // values of password-like parameters are masked
        if(ListUtils.containsWith(passwordKeys, key, containsComparator)) {
          sb.append("*");
        } else {
          sb.append(this.getString(param));
        }
      }

      return sb.toString();
    }
  }

    
}
