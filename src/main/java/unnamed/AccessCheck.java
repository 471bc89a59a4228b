package unnamed;

/**
 * Acepta solo operaciones POST. Rechaza las operaciones GET con una
 * excepcion de acceso y cualquier otro metodo como invalido.
 */
public final class AccessCheck implements Processor {

    @Override
    public final void process( ServletRequestAdapter request, ActionContext context ) {
        // POST passes with no effect on the context.
        if( request.isPost() ) {
            return;
        }

        if( request.isGet() ) {
            throw new AccessException( this.getClass().getSimpleName() + " refused access to " + context );
        }

        // Methods other than POST and GET end in a plain RuntimeException, not an access error.
        throw new RuntimeException( "Invalid method: " + request.getMethod() );
    }
}
