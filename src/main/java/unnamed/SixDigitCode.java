/*
 * Protocol message whose length field is six wide. The constructor passes the header data to
 * ProtocolMessage and then sets lengthWidth to 6, matching LENGTH.
 */
package unnamed;

/**
 * A message whose length width is six.
 */
public final class SixDigitCode extends ProtocolMessage {
  //==================================================================================================
  //
  // Public Constants
  //
  //==================

  public static final int LENGTH = 6;

  //==================================================================================================
  //
  // public Constructors
  //
  //======================

  public SixDigitCode(final String headerSourceId, final String ppName, final int version, final int direction) {
    super(headerSourceId, ppName, version, direction);
    // This is set after super, so any width the parent constructor assigned is replaced.
    this.lengthWidth = 6;
  }
}
