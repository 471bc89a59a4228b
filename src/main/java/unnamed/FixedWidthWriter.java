/*
 * Writes fixed-width records: each field is padded or cut to its width, and position counts the
 * characters on the current line. The record width is checked before each field, not after, so the
 * last field may run past it. newLine and endLine reset position to zero.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public final class FixedWidthWriter extends Writer {
	
	public final void writeInt (int value, int width) throws IOException {
		writeInteger(new Integer(value), width);
	}

	/**
	 * Always a PrintWriter; a plain Writer or stream is wrapped with autoflush on println.
	 */
	public PrintWriter out = null;
	
	public int position = 0;
	
	public int width = 0;
	
	private FixedWidthWriter(Writer out, Integer width) {
		this(out, width.intValue());
	}

	public FixedWidthWriter(Writer out, int width) {
		// An existing PrintWriter is used directly rather than wrapped again.
		if (out instanceof PrintWriter) {
			this.out = (PrintWriter)out;
		} else {
			this.out = new PrintWriter(out, true);
		}
		
		this.width = width;
	}
	
	private FixedWidthWriter(OutputStream out, Integer width) {
		this(out, width.intValue());
	}

	private FixedWidthWriter(OutputStream out, int width) {
		this.out = new PrintWriter(out, true);
		this.width = width;
	}
	
	private int getPosition () {
		return position;
	}
	
	public final void writeLeftAligned (String value, int width) throws IOException {
		// Example: with width 10 and position 8, a 5-character field is still written and position
		// becomes 13; the next field then throws.
		if (this.position >= this.width) {
			throw new IOException("exceeded register size '" + this.position + "' >= '" + this.width + "'");
		}
		
		if(value == null) {
			value = "";
		}
		// Over-long values keep their leading characters, so "abcdef" at width 4 is written as
		// "abcd".
		if(value.length() > width) {
			value = value.substring(0, width);
		}
		
		out.print(StringUtils.pad(value, ' ', width, false));
		
		position += width;
	}
	
	public final void writeZeroPadded (String value, int width) throws IOException {
		if (this.position >= this.width) {
			throw new IOException("exceeded register size '" + this.position + "' >= '" + this.width + "'");
		}
		
		if(value == null) {
			value = "";
		}
		int len = value.length();
		
		// Numbers are cut the same way, so 12345 at width 3 becomes "123"; the pad flag passed as
		// true differs from writeLeftAligned.
		if(len > width) {
			value = value.substring(0, width);
		}
		
		out.print(StringUtils.pad(value, '0', width, true));
		
		position += width;
	}
	
	private void writeInteger (Integer i, int width) throws IOException {
		writeZeroPadded (i.toString(), width);
	}
	
	private void writeLong (long l, int width) throws IOException {
		writeZeroPadded (String.valueOf(l), width);
	}
	
	private void writeByte (byte b, int width) throws IOException {
		writeZeroPadded (String.valueOf(b), width);
	}
	
	private void writeShort (short s, int width) throws IOException {
		writeZeroPadded (String.valueOf(s), width);
	}

	/**
	 * Position advances by the formatted text's real length, since no field width is given.
	 */
	public final void writeField(ExtendedDate date, String format) throws IOException {
		if (this.position >= this.width) {
			throw new IOException("exceeded register size '" + this.position + "' >= '" + this.width + "'");
		}
		
		String output;
		if(date != null) {
			output = date.format4(format);
		} else {
			output = replaceDatePlaceholders(format);
		}
		
		out.print(output);
		
		position += output.length();
	}

	/**
	 * Used when the date is null: every lowercase y, m and d becomes '0', so "yyyymmdd" gives
	 * "00000000"; other characters stay.
	 */
	private static String replaceDatePlaceholders(String format) {
		String newValue = new String(format);
		
		newValue = StringUtils.replace (newValue, "y", "0");
		newValue = StringUtils.replace (newValue, "m", "0");
		newValue = StringUtils.replace (newValue, "d", "0");
		
		return newValue;
	}

	/**
	 * Fills the rest of the line with spaces up to the record width before ending it.
	 */
	private void endLine() {
		String lineEmpty = StringUtils.pad(null, ' ', width - position, false);
		out.print(lineEmpty);
		out.println();
		position = 0;
	}
	
	public final void newLine() {
		out.println();
		position = 0;
	}
	
	private void writeRaw(String value) {
		out.print(value);
	}
	
	@Override
	public final void flush() throws IOException {
		out.flush();
	}

	@Override
	public final void close() throws IOException {
		out.close();
	}

	/**
	 * Passes characters straight through without updating position.
	 */
	@Override
	public final void write(char[] arg0, int arg1, int arg2) throws IOException {
		out.write(arg0, arg1, arg2);
	}

}
