package unnamed;

/**
 * Sequential character sink of possibly unknown/undefined length.
 */
public interface CharSink {
	
	/**
	 * Default initial buffer size.
	 */
	public static int BUFFER_SIZE = 2048;
	
	/**
	 * Default character encoding.
	 */
	public static String DEFAULT_ENCODING = Constants2.DEFAULT_ENCODING;
	
	/**
	 * Returns the current text content that this output sink holds.
	 * @return   A string representing the character sequence that this output
	 * sink holds.
	 * @see #getContent() 
	 */
	public String getText();
	
	/**
	 * Returns the current content that this output sink holds.
	 * @return   A string representing the content that this output sink holds.
	 * @see #getText()
	 */
	public String getContent();

	/**
	 * Returns the text held so far and empties the sink.
	 */
	public String getBody();
	
	
   /**
    * Appends a <code>boolean</code> value to this buffer.
    *
    * @param	value	a <code>boolean</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(boolean value);
	
   /**
    * Appends a <code>byte</code> value to this buffer.
    *
    * @param	value	a <code>byte</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(byte value);
    
    /**
     * <p>Appends the elements (8-bit bytes) of the byte array 
     * <code>value</code> to this buffer.</p>
     * @param   value A byte array containing the characters to be added.
     * @return  A self-reference.
     */
    public CharSink append(byte value[]);
    
    /**
     * <p>Appends <code>n</code> elements (8-bit bytes) from a byte array 
     * contained in <code>value</code> starting at 
     * <code>offset</code> to this buffer.</p>
     * @param   value A byte array containing the characters to be added.
     * @param   offset The starting offset of the first element to be taken from 
     * <code>value</code>.
     * @param   n The number of elements to be taken from the array.
     * @return   A self-reference.
     */
    public CharSink append(byte value[], int offset, int n);
	
   /**
    * Appends a <code>char</code> value to this buffer.
    *
    * @param	value	a <code>char</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(char value);
	
   /**
    * Appends an array of <code>char</code> values to this buffer.
    *
    * @param	value	an array of <code>char</code> values.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(char value[]);
    
    /**
     * <p>Appends <code>n</code> elements (16-bit chars) from a char array 
     * <code>value</code> starting at <code>offset</code> to this buffer.</p>
     * @param   value The array from which elements will be taken.
     * @param   offset The first element to be taken from the array.
     * @param   n The number of elements to be taken from the array.
     * @return  A self-reference.
     * @see     #append(Object)
     */
    public CharSink append(char value[], int offset, int n);
	
   /**
    * Appends a <code>double</code> value to this buffer.
    *
    * @param	value	a <code>double</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(double value);
    
   /**
    * Appends a <code>float</code> value to this buffer.
    *
    * @param	value	a <code>float</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(float value);
    
   /**
    * Appends a <code>long</code> value to this buffer.
    *
    * @param	value	a <code>long</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(long value);
	
   /**
    * <p>Appends an object to the string sink.</p>
    * @param   value An object.
    * @return  A self-reference.
    */
    public CharSink append(Object value);

    /**
     * <p>Appends an integer value to this buffer.</p>
     * @param   value An integer value.
     * @return  A self-reference.
     */
    public CharSink append(int value);
	
   /**
    * Appends a <code>short</code> value to this buffer.
    *
    * @param	value	a <code>short</code> value.
    * @return   A self-reference.
    * @see		#append(Object)
    */
    public CharSink append(short value);
	
	/**
	 * <p>Appends a string to the buffer.</p>
	 * @param value  the string to write to the buffer
	 * @return A self-reference.
         */
	public CharSink append(String value);
	
	/**
	 * <p>Appends a portion of a string to the buffer.</p>
	 * @param value A string.
	 * @param start the start of the substring.
	 * @param end the end of the substring.
	 * @return A self-reference.
	 */
	public CharSink append(String value, int start, int end);
	
	/**
	 * Returns the current length of this sink.
	 * @return  the number of characters appended.
	 */
	public int length();
	
	/**
	 * Appends a line terminator to the buffer. 
	 * @return A self-reference.
	 * @see #append(String)
	 */
	public CharSink appendNewLine();
	
   /**
    * Appends <code>count</code> amount of <code>boolean</code> values to this 
    * buffer.
    * @param value a <code>boolean</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(boolean value, int count);
    
   /**
    * Appends <code>count</code> amount of <code>byte</code> values to this 
    * buffer.
    * @param value a <code>byte</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(byte value, int count);
	
   /**
    * Appends <code>count</code> times a <code>byte</code> array to this 
    * buffer.
    * @param value a <code>byte</code> array.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(byte value[], int count);
    
    /**
     * <p>Appends <code>count</code> times <code>n</code> elements (8-bit bytes) 
     * from a byte array contained in <code>value</code> starting at 
     * <code>offset</code> to this buffer.</p>
     * @param   value A byte array containing the characters to be added.
     * @param   offset The starting offset of the first element to be taken from 
     * <code>value</code>.
     * @param   n The number of elements to be taken from the array.
     * @param   count The number of repetitions.
     * @return  A self-reference.
     */
    public CharSink append(byte value[], int offset, int n, int count);
	
   /**
    * Appends <code>count</code> amount of <code>char</code> values to this 
    * buffer.
    * @param value a <code>char</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(char value, int count);
	
   /**
    * Appends <code>count</code> times a <code>char</code> array to this 
    * buffer.
    * @param value a <code>char</code> array.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(char value[], int count);
    
    /**
     * <p>Appends <code>count</code> times <code>n</code> elements (16-bit chars) 
     * from a char array <code>value</code> starting at <code>offset</code> to 
     * this buffer.</p>
     * @param   value The array from which elements will be taken.
     * @param   offset The first element to be taken from the array.
     * @param   n The number of elements to be taken from the array.
     * @param   count The number of repetitions.
     * @return  A self-reference.
     * @see     #append(Object)
     */
    public CharSink append(char value[], int offset, int n, int count);
	
   /**
    * Appends <code>count</code> amount of <code>double</code> values to this 
    * buffer.
    * @param value a <code>double</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(double value, int count);
    
   /**
    * Appends <code>count</code> amount of <code>float</code> values to this 
    * buffer.
    * @param value a <code>float</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(float value, int count);
    
   /**
    * Appends <code>count</code> amount of <code>long</code> values to this 
    * buffer.
    * @param value a <code>long</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(long value, int count);

    /**
     * <p>Appends an object <code>count</code> times to the string sink.</p>
     * @param   value An object.
     * @param   count The number of repetitions.
     * @return  A self-reference.
     */
    public CharSink append(Object value, int count);

    /**
     * <p>Appends an integer value <code>count</code> times to this buffer.</p>
     * @param value An integer value.
     * @param count The number of repetitions.
     * @return  A self-reference.
     */
    public CharSink append(int value, int count);
	
   /**
    * Appends <code>count</code> amount of <code>short</code> values to this 
    * buffer.
    * @param value a <code>short</code> value.
    * @param count the number of repetitions.
    * @return  A self-reference.
    * @see     #append(Object)
    */
    public CharSink append(short value, int count);
    
    /**
     * <p>Appends <code>value</code> <code>count</code> amount of times 
     * to the buffer.</p>
     * @param value A string.
     * @param count The number of repetitions.
     * @return  A self-reference.
     */
    public CharSink append(String value, int count);
    
    /**
     * <p>Appends <code>count</code> times a portion of a string to the 
     * buffer.</p>
     * @param value A string.
     * @param start the start of the substring.
     * @param end the end of the substring.
     * @param count The number of repetitions.
     * @return  A self-reference.
     */
    public CharSink append(String value, int start, int end, int count);
	
}
