/*
 * Represents a protocol response message that the superclass constructor labels "RESPOSTA", adding
 * a three-digit response code after the fields the superclass handles. parse, parseStrict and
 * format read and write that code at the same position, after the superclass part. The code also
 * serves as the ResourceInfo state: 0 means available, any positive value means started, and
 * setIdentity only accepts codes from 1 up.
 */
package unnamed;

import java.io.Serializable;

public class ResponseMessage extends ProtocolMessage implements ResourceInfo, Serializable {

	public static final int RESPONSE_CODE_SIZE = 3;
	public static final int MAX_RESPONSE_CODE = 99;
	public static final int MIN_ERROR_CODE = 80;

	//
	public int responseCode = 0;
	public String responseMessage = null;

	public ResponseMessage(final String type, final int length, final int lengthWidth) {
		super("RESPOSTA", type, length, lengthWidth);
	}

	/**
	 * VALIDATE RANGES AND CONSISTENCY.
	 */
	@Override
	public final void validate() throws ServiceException {
		super.validate();
		//
		checkPattern(code, "Message Code", "$###");
		// checkOdd is applied to the second character of the code.
		checkOdd(code.charAt(1), "Message Code");
		//
		if (responseCode < 0) {
			throw new ServiceException(type + ": codigo de resposta '" + responseCode + "' < 0 ");
		}
	}

	@Override
	public final void parse(final String packet) {
		super.parse(packet);
		// Reads RESPONSE_CODE_SIZE (3) characters starting at 6 + lengthWidth; e.g. lengthWidth 4
		// places the code at offset 10.
		responseCode = extractIntField(packet, "Codigo Resposta", 6 + lengthWidth, RESPONSE_CODE_SIZE);
	}

	@Override
	public final void parseStrict(final String packet, final boolean hasDelimiter) {
		super.parseStrict(packet, hasDelimiter);
		responseCode = extractIntField(packet, "Codigo Resposta", 6 + lengthWidth, RESPONSE_CODE_SIZE);
	}

	@Override
	public final void format(final StringBuffer packet) {
		super.format(packet);
		// Appended after the superclass fields so the layout matches what parse reads back.
		packet.append(formatIntField(responseCode, "Codigo Resposta", RESPONSE_CODE_SIZE));
	}

	@Override
	public final int getPriority() {
		return responseCode;
	}

	@Override
	public final boolean isAvailable() {
		if (responseCode == 0) {
			return true;
		}

		return false;
	}

	@Override
	public final boolean isStarted() {
		if (responseCode > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final void setPriority(final int value) {
		responseCode = value;
	}

	@Override
	public final void setIdentity(final int responseCode, final String responseMessage) {
		// Zero and negative codes are refused, so setting an identity always leaves the message in
		// the started state.
		if (responseCode < 1) {
			throw new IllegalArgumentException("Resposta negativa com Codigo Resposta < 1");
		}
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	@Override
	public final String getId() {
		return responseMessage;
	}

	@Override
	public final void log(final Logger2 log) {
		final StringBuffer msg = new StringBuffer();
		format(msg);
		// Logged at warn level in the same layout that format produces.
		log.warn((Object) ("RESP::[" + msg.toString() + "]"));
	}
}
