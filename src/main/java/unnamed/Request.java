/*
 * A protocol message whose type is fixed to "PEDIDO"; it adds checks on the message code to
 * validation and logs its formatted text.
 */
package unnamed;

import java.io.Serializable;

/**
 * Representa todos os pedidos do protocolo.
 */
public class Request extends ProtocolMessage implements Visitable,Serializable {
	public Request( String code, int length, int offset ) {
		super( "PEDIDO", code, length, offset );
	}

	@Override
	public final void validate() {
		super.validate();
		// The code must match "$###" and its second character must pass checkEven. charAt(1)
		// throws StringIndexOutOfBoundsException for codes shorter than two characters.
		super.checkPattern( this.code, "Message Code", "$###" );
		super.checkEven( this.code.charAt(1), "Message Code" );
	}

	@Override
	public final void log( Logger2 logger ) {
		StringBuffer buffer = new StringBuffer();
		this.format( buffer );
		// Logged at warn level, wrapped as "REQ::[...]".
		logger.warn( (Object) ("REQ::[" + buffer.toString() + "]") );
	}
}
