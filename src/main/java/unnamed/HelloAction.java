package unnamed;

/**
 * The example's action: greets the person the request names (nome).
 */
public class HelloAction implements ThrowingAction {

    public String nome;

    public Result apply(RequestBase request) throws Exception {
        nome = request.getString("nome");
        return null;
    }

    /**
     * There is nothing more to do, because apply has already read the name.
     */
    public void run() throws Exception {
    }

    public String getNome() {
        return nome;
    }
}
