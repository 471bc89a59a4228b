/*
 * Turns a JSON array string into a java.util.List whose elements are bound by Jackson to a
 * property's element class. resolve delegates to parseList, and isEnabled always reports false.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

public class ListTypeHandler implements RuntimePropertyHandler
{
	@Override
	public final boolean isEnabled() 
	{
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final Object resolve(RuntimePropertyInfo aProp, String aCategoryName, String aValue) throws CodedException 
	{
		return parseList(aProp, aCategoryName, aValue);
	}
	
  @SuppressWarnings("unchecked")
  public static List parseList(RuntimePropertyInfo aProp, String aCategoryName, String aValue) throws RequestException 
  {
    
	  Class collectionType; 
    try {
    	// The element type must be a plain Class, and a parameterized one fails the cast and is
    	// rethrown as RuntimeException.
    	collectionType = (Class) aProp.getIndividualType(); 
    } catch(ClassCastException e) {
    	throw new RuntimeException("Illegal type: " + aProp.getRawType() + ". Please use java.util.List<T> where type T is mandatory", e);
    }
    
    List list = new ArrayList();
    
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.configure(org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    
    ArrayNode array;
    try {
    	array = (ArrayNode) objectMapper.readValue(aValue, ArrayNode.class);
    } catch (IOException e) {
    	// Malformed JSON becomes a RequestException carrying the category name and raw value.
    	throw new RequestException(aCategoryName, aValue, ArrayNode.class, e);
    }
    
  	for (Iterator<JsonNode> it = array.iterator(); it.hasNext();)
    {
  		JsonNode anObject = it.next();

  		try {
  			// Each element is written back to JSON text and read again as collectionType. For
  			// example, [{"a":1},{"a":2}] with element class Foo gives two Foo objects, and []
  			// gives an empty list.
  			list.add(objectMapper.readValue(anObject.toString(), collectionType));
      } catch (IOException e) {
        Logger2.getInstance().debug((Object) ("ListTypeHandler: Erro no mapeamento da lista JSON " + aCategoryName + " para " + collectionType.getName() + ": " + e.getMessage()));
  			throw new RequestException(aCategoryName, aValue, collectionType, e);
      }
    }
    
    return list;
  }
}
