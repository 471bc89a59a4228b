/*
 * Converts a property's string value to an Integer. A parse failure becomes a RequestException
 * naming the property, the value and the target type. isEnabled reports false.
 */
package unnamed;

import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

/**
 * Converte o valor associado a uma propriedade de string para inteiro
 */
public class IntegerValueParser implements RuntimePropertyHandler{
	static public Integer parseInteger(String propertyName, String value) throws RequestException{
		try{
			return Integer.parseInt(value);
		}catch(NumberFormatException ex){
			// Both null and a value such as "12a" end here, with the NumberFormatException kept as
			// the cause.
			throw new RequestException(
				propertyName, value, Integer.class,
				"Invalid value (" + value + ") for Integer parameter: " + propertyName + ".", ex
			);
		}
	}
	public final boolean isEnabled(){
		return false;
	}
	public final Object resolve(RuntimePropertyInfo propertyInfo, String propertyName, String value) throws CodedException{
		return parseInteger(propertyName, value);
	}
}
