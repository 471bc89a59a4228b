package unnamed;

/**
 *  Um {@code Executable} é um qualquer objecto que pode ser executado.
 *
 */
public interface Executable {
    /**
     * Executa o objeto.
     */
    public void execute ();
}
