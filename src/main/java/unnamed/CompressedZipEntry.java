/*
 * Wraps a ZipEntry and adds private helpers that read or switch its compression method between
 * DEFLATED and STORED through setMethod, plus getFile, which builds a File from the entry name.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * This class extends java.util.zip.ZipEntry
 * adding few methods.
 */

public final class CompressedZipEntry extends ZipEntry {

	public CompressedZipEntry(ZipEntry e) {
		super(e);
	}

	public CompressedZipEntry(String name) {
		super(name);
	}


	private File getFile() {
		return new File(getName());
	}

	private boolean isDeflated() {
		if (getMethod() == DEFLATED)
			return true;
		else
			return false;
	}

	private boolean isStored() {
		if (getMethod() == STORED)
			return true;
		else
			return false;
	}

	private void deflate() {
		setCompressed(true);
	}

	private void setCompressed(boolean b) {
		setMethod(b ? DEFLATED : STORED);
	}

	private void store() {
		setStored(true);
	}

	/**
	 * Mirror of setCompressed: false selects DEFLATED, so store() and deflate() each pass true.
	 */
	private void setStored(boolean b) {
		setMethod(b ? STORED : DEFLATED);
	}
}
