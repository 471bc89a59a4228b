package unnamed;

/**
 * Objecto identificado por um id e por uma chave.
 *
 */
public interface Identifiable {
    /**
     * Devolve o identificador.
     */
    public String getId ();

    /**
     * Devolve a chave para este objecto.
     *
     * @return chave para este obejcto.
     */
    public MessageKey getKey ();
}
