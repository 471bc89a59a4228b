/*
 * Pairs each version-blocking condition with a Portuguese user message and a negative code, -7 or
 * -9. Both messages end in a space. The public, non-final fields can be reassigned, which changes
 * the shared constant.
 */
package unnamed;

/**
 * Possible Version-Blocker related errors.
 */

public enum VersionBlockerError {

  VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION("O cliente de linha de comandos que está a utilizar não se encontra atualizado. Por favor aceda ao portal e-fatura e obtenha a nova versão ", -7),
  SAFT_VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION("Para poder entregar o SAF-T na versão que indicou necessita de atualizar o cliente de linha de comandos. Para isso, por favor, aceda ao portal e-fatura e obtenha a nova versão ", -9);

  public String message;

  public int code;

  private VersionBlockerError(String message, int code) {
    this.message = message;
    this.code = code;
  }

  public final String getMessage() {
    return this.message;
  }

  public final int getCode() {
    return this.code;
  }

}
