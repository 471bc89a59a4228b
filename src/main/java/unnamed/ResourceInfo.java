/*
 * Describes a pooled resource entry by its id, its priority, and whether it is available and
 * started. setIdentity assigns an index and a dispenser name.
 */
package unnamed;

public interface ResourceInfo extends unnamed.Field2  {
    int getPriority();
    boolean isAvailable();
    boolean isStarted();
	public void setPriority(int aPriority);
	public void setIdentity(int aIndex, String aResourceDispenserName);
    String getId();
}
