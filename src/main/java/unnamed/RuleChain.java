/*
 * Keeps an ordered list of FormField rules and runs each operation over them in insertion order:
 * collecting names, validating until the first non-null Result, and joining their scripts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleChain {

  public List items = new ArrayList();

  /** Adiciona uma regra */
  public final void add(FormField rule) {
    
    items.add(rule);
  }
  
  public List getNames()  {

    List names = new ArrayList();
    
    for (Iterator i = items.iterator(); i.hasNext(); ) 
      names.add(((FormField) i.next()).name);
    
    return names;
  }

  /** Avalia regras até que uma devolva um resultado e retorna-o. */
  public final Result evaluateFirst(RequestBase request) {
    
    Result result = null;
    
    // Stops at the first rule whose validate returns non-null. Returns null when every rule
    // returns null or the list is empty.
    for (Iterator i = items.iterator(); i.hasNext() && result == null; ) 
      result = ((FormField) i.next()).validate(request);


    return result;
  }  

  public final String renderAll(String sessionVar) {
    
    StringBuffer writer = new StringBuffer();
    
    // Each rule's script is followed by a newline, including the last.
    for (Iterator i = items.iterator(); i.hasNext(); ) 
      writer.append(((FormField) i.next()).toScript(sessionVar)).append("\n");

    return writer.toString();
  }  
}
