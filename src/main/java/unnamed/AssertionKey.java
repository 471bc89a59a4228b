/*
 * Pairs two values into one serializable key whose equality and hash code depend on both parts, so
 * it can index hash-based maps and sets.
 */
package unnamed;

import java.io.Serializable;

/**
 * The assertion key which is just a simple key of two objects.<p>
 */
public final class AssertionKey<A, B> implements Serializable {
	private static final long serialVersionUID = -6090835946904699377L;

	public A first = null;
	public B second = null;

	public AssertionKey( A first, B second ) {
		this.first = first;
		this.second = second;
	}

	public final A getFirst() {
		return first;
	}

	private void setFirst( A first ) {
		this.first = first;
	}

	public final B getSecond() {
		return second;
	}

	private void setSecond( B second ) {
		this.second = second;
	}

	@Override
	public final int hashCode() {
		// Both parts must be non-null here, or the hashCode call throws NullPointerException. For
		// example, part hashes 1 and 2 give 37 * (629 + 1) + 2 = 23312.
		return 37 * (629 + first.hashCode()) + second.hashCode();
	}

	@Override
	public final boolean equals( Object other ) {
		if( other == this ) return true;
		if( !(other instanceof AssertionKey) ) return false;
		AssertionKey key = (AssertionKey)other;
		// Parts are compared through the other key's equals, so a null part in the other key
		// throws NullPointerException instead of returning false.
		if( key.first.equals( first ) && key.second.equals( second ) )
			return true;
		return false;
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "(" );
		buffer.append( first );
		buffer.append( "," );
		buffer.append( second );
		buffer.append( ")" );
		return buffer.toString();
	}
}
