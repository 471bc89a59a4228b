/*
 * Marker interface that extends Field2 and adds no members of its own.
 */
package unnamed;

public interface Visitable extends Field2 { }
