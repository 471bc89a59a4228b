package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

public final class ResourceLoader2 implements ResourceFactory {

    private Class contextClass;
    private boolean rootRelative;

    public ResourceLoader2() {
        this( false, null );
    }

    private ResourceLoader2( Class contextClass ) {
        this( false, contextClass );
    }

    private ResourceLoader2( boolean rootRelative ) {
        this( rootRelative, null );
    }

    /** Constructor
      * @param rootRelative: resuelve los nombres sin prefijo "/" como relativos a la raiz.
      *                      Los nombres con prefijo "./" siempre se resuelven desde la raiz.
      *                      Por defecto: se resuelven relativos a la clase de contexto.
      * @param contextClass: states the context class of resolved names; if null, this class is used
      * */
    private ResourceLoader2( boolean rootRelative, Class contextClass ) {

        this.rootRelative = rootRelative;

        if( contextClass == null ) {
            this.contextClass = this.getClass();
        } else {
            this.contextClass = contextClass;
        }
    }

    @Override
    public final InputStream openStream( String name ) throws ConfigException2 {

        // Absolute/Relative resource resolution
        if( name.startsWith( "./" ) ) {
            name = name.substring( 1 );
        } else if( rootRelative && ! name.startsWith( "/" ) ) {
            name = "/" + name;
        }

        InputStream rs = null;

        try {
            rs = contextClass.getResourceAsStream( name );
        } catch( Exception e ) {
            throw new ConfigException2( "[ResourceLoader] Resource " + name + " not found in classpath: " + e.getMessage() );
        }

        // A missing resource comes back as null from getResourceAsStream and is turned into a
        // ConfigException2.
        if( rs == null ) {
            throw new ConfigException2( "[ResourceLoader] Resource " + name + " not found in classpath." );
        }

        return rs;
    }

    @Override
    public final Set listNames( String prefix ) throws ConfigException2 {
        // No listing is offered; callers get null, not an empty set.
        return null;
    }

    @Override
    public final long lastModified( File file ) {
        return 0;
    }

    @Override
    public final boolean equals( Object obj ) {
        if( obj instanceof ResourceLoader2 ) {
            // All instances share one hash code, so any two loaders compare equal whatever their
            // context class or mode.
            if( this.hashCode() == obj.hashCode() ) {
                return true;
            }

            return false;
        }

        return super.equals( obj );
    }

    @Override
    public final int hashCode() {
        // Based only on the class name, consistent with equals treating every instance as equal.
        return this.getClass().getName().hashCode();
    }
}
