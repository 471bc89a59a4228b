/*
 * Declares one bind method per primitive type plus Object and String, each pairing a parameter
 * name with a value and returning a ChainedWriter; CharSink's methods are inherited as well.
 */
package unnamed;

public interface ParameterBinder extends CharSink {
   ChainedWriter bindBoolean(String name, boolean b);
   
   ChainedWriter bindByte(String name, byte b);
   
   ChainedWriter bindChar(String name, char c);
   
   ChainedWriter bindDouble(String name, double d);
   
   ChainedWriter bindFloat(String name, float f);
   
   ChainedWriter bindInt(String name, int i);
   
   ChainedWriter bindLong(String name, long l);
   
   ChainedWriter bindObject(String name, Object o);
   
   ChainedWriter bindShort(String name, short s);
   
   ChainedWriter bindString(String name, String string);
}
