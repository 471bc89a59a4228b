/*
 * Static helpers for parsing class names, loading and instantiating classes, and calling methods
 * through reflection. The name helpers split a fully qualified name at its last dot. Loading and
 * instantiation turn checked reflection exceptions into errors, and the invoke helpers wrap
 * failures in WrappedThrowable, so callers see only unchecked throwables. invokeWithArg converts a
 * single String or byte array to a method's first parameter type before calling it.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflections {
	

	  public static String getPackageName(Class clazz)
	  {
	    return packageOf(clazz.getName());
	  }

	  /**
	   * Example: a.b.C gives a.b. A name without a dot, as for a class in the default package,
	   * gives null.
	   */
	  private static String packageOf(String className)
	  {
	    if (className == null) {
	      return null;
	    }
	    int i = className.lastIndexOf(".");

	    if (i == -1) {
	      return null;
	    }
	    return className.substring(0, i);
	  }

	  public static String getSimpleName(Class clazz)
	  {
	    return simpleNameOf(clazz.getName());
	  }

	  /**
	   * Example: a.b.C gives C. getName joins nested classes with $, so a.Outer$Inner gives
	   * Outer$Inner.
	   */
	  public static String simpleNameOf(String className)
	  {
	    if (className == null) {
	      return null;
	    }
	    int i = className.lastIndexOf(".");

	    if (i == -1) {
	      return className;
	    }
	    return className.substring(i + 1);
	  }

	  public static Class loadClass(String className)
	  {
	    try
	    {
	      // A missing class becomes an Error that carries only the message, so the original
	      // exception is not chained.
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new Error(e.getMessage());
	    }
	  }

	  public static Object newInstanceOf(String className) {
	    try {
	      Class clazz = Class.forName(className);
	      // Needs an accessible no-argument constructor. Each checked exception is mapped to its
	      // matching linkage error.
	      return clazz.newInstance(); } catch (ClassNotFoundException e) { throw new Error(e.getMessage()); } catch (InstantiationException e) {
	    	throw new InstantiationError(e.getMessage()); } catch (IllegalAccessException e) {
	    	throw new IllegalAccessError(e.getMessage());
	    }
	  }

	  public static Object newInstance2(Class clazz)
	  {
	    try {
	      return clazz.newInstance();
	    } catch (InstantiationException e) {
	      throw new InstantiationError(e.getMessage()); } catch (IllegalAccessException e) {
	    	  throw new IllegalAccessError(e.getMessage());
	    }
	  }

	  @SuppressWarnings("unused")

	  private static Object invokeMethod(Object receiver, String methodName, Object paramValue)
	  {
	    return invokeMethod(receiver, methodName, new Object[] { paramValue });
	  }

	  @SuppressWarnings("unused")
	  private static Object invokeMethod(Object receiver,String methodName, Object param1, Object param2)
	  {
	    return invokeMethod(receiver, methodName, new Object[] { param1, param2 });
	  }

	  @SuppressWarnings({ "rawtypes" })
	  private static Object invokeMethod(Object receiver, String methodName, Object[] params)
	  {
	    try
	    {
	      // Parameter types come from the arguments' runtime classes, and getMethod needs an exact
	      // public match. An Integer argument therefore does not find a method declared with int
	      // or Number. A null argument fails inside the try and is wrapped as well.
	      Method method = receiver.getClass().getMethod(methodName, parameterTypesOf(params));
	      
	      return method.invoke(receiver, params);
	    } catch (InvocationTargetException e) {
	      // An exception thrown by the called method is taken out of InvocationTargetException
	      // before it is wrapped.
	      throw new WrappedThrowable(e.getTargetException());
	    } catch (Exception e) {
	      throw new WrappedThrowable(e);
	    }
	  }

	  @SuppressWarnings({ "rawtypes", "unused" })
	  private static Class[] parameterTypesOf(Object[] objs)
	  {
	    if (objs == null) {
	      return null;
	    }
	    Class[] cs = new Class[objs.length];
	    for (int k = 0; k < objs.length; k++) {
	      cs[k] = objs[k].getClass();
	    }
	    return cs;
	  }

	  @SuppressWarnings("unused")
	  private static File packageDirectory(File baseDir, Class clazz)
	  {
	    // Package dots become path separators, e.g. class a.b.C under base gives base/a/b.
	    String path = StringUtils.replace(getPackageName(clazz), ".", "/");
	    return new File(baseDir, path);
	  }

	  @SuppressWarnings("unused")
	  private static Object invokeWithArg(Method m, Object o, Object parameterValue)
	    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	  {
	    // Accepts only null, a String or a byte array. A method without parameters may be called
	    // only with null.
	    if ((parameterValue != null) && (!parameterValue.getClass().equals(String.class)) && (!parameterValue.getClass().equals(byte[].class)))
	    {
	      throw new IllegalArgumentException("parameterValue has to be a String or a byte[]");
	    }
	   
	    Class[] parameters = m.getParameterTypes();

	    if (parameters.length == 0) {
	      if (parameterValue == null) {
	        return m.invoke(o, new Object[0]);
	      }
	      throw new IllegalArgumentException("parameterValue is not null but method doesn't have arguments");
	    }
 
	    // Only the first parameter type is consulted, and the checks run in the order below.
	    // String is tested first, so a parameter of type Object or CharSequence receives the
	    // String unchanged.
	    Class parameterType=parameters[0];
	    
	    if (parameterType == null) {
	      return null;
	    }
	    if (parameterType.isAssignableFrom(String.class)) {
	      return m.invoke(o, new Object[] { (String)parameterValue });
	    }

	    // Primitive targets are built by parsing the string, e.g. 42 becomes Integer 42. An
	    // unparsable string raises NumberFormatException before the call.
	    if (parameterType.isAssignableFrom(Integer.TYPE)) {
	      return m.invoke(o, new Object[] { new Integer((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(Long.TYPE)) {
	      return m.invoke(o, new Object[] { new Long((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(Double.TYPE)) {
	      return m.invoke(o, new Object[] { new Double((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(Short.TYPE)) {
	      return m.invoke(o, new Object[] { new Short((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(Byte.TYPE)) {
	      return m.invoke(o, new Object[] { new Byte((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(byte[].class)) {
	      return m.invoke(o, new Object[] { (byte[])(byte[])parameterValue });
	    }
	
	    if (parameterType.isAssignableFrom(Float.TYPE)) {
	      return m.invoke(o, new Object[] { new Float((String)parameterValue) });
	    }
	
	    // Yields true only for true in any letter case, and false for any other text.
	    if (parameterType.isAssignableFrom(Boolean.TYPE)) {
	      return m.invoke(o, new Object[] { new Boolean((String)parameterValue) });
	    }
	
	    if (parameterType.isAssignableFrom(ExtendedDate.class))
	    {
	      return m.invoke(o, new Object[] { new ExtendedDate((String)parameterValue) });
	    }
	
	    // A parameter type not listed above returns null without invoking the method.
	    return null;
	  }

	  @SuppressWarnings("unused")
	  private static String getPropertyName(Class clazz)
	  {
	    // Example: a.b.FooBar gives fooBar. An empty simple name is returned as it is.
	    String propertyName = simpleNameOf(clazz.getName());

	    if (propertyName.length() > 0) {
	      propertyName = Character.toLowerCase(propertyName.charAt(0)) + propertyName.substring(1);
	    }
	    return propertyName;
	  }

	  public static String getPropertyNameOf(String className)
	  {
	    // Applies the same lower-camel rule to a class name given as a string.
	    String name = simpleNameOf(className);

	    if (name.length() > 0) {
	      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
	    }
	    return name;
	  }

	  private Reflections() { }
}
