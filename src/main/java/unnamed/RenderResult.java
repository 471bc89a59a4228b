package unnamed;

/**
 * Result of one renderer. It either returns content for a page or writes the response itself.
 */
public final class RenderResult {

    // Pode ser redirect
    private boolean redirect = false;

    //Tem Content
    public boolean contentReady = false;

    // VelocityTemplate de renderer.
    private VelocityTemplate model;

    // Contentor do renderer
    private AbstractAction renderer;

    // Tipo do Content a escrever no response
    private ResponseType resultType;

    public RenderResult(RendererAction owner, VelocityTemplate model) {
        this.model = model;
        // A template result always has content, and render() does nothing for it.
        contentReady = true;
    }

    public RenderResult(RendererAction owner, AbstractAction renderer, ResponseType resultType) {
        this.renderer = renderer;
        this.resultType = resultType;

        // Caso seja um redirect nao ha conteudo a renderizar
        if (ResponseType.REDIRECT.equals(resultType)) {
            redirect = true;
        }
        // Se ResultType == HTML entao ja temos conteudo
        else if (ResponseType.HTML.equals(resultType)) {
            contentReady = true;
        }
    }

    // retorna true se tem renderer
    private boolean hasRenderer() {
        return !(!(model != null || (renderer != null && ResponseType.HTML.equals(resultType))));
    }

    /**
     * Indica se este resultado tem conteudo a devolver.
     *
     * @return <code>true</code> se houver conteudo
     */
    public final boolean hasContent() {
        return contentReady;
    }

    /**
     * Caso este renderer gere todo o resultado internamente devolve neste momento o resultado
     * sem esperar pelo bloco deste renderer (chamada ao método <code>render</code>). Senão devolve null.
     *
     * @throws Exception
     */
    public final String getContent() throws Exception {
        if (!contentReady) {
            return null;
        }
        if (model != null) {
            return model.render();
        }
        if (renderer != null) {
            ((TemplateAction) renderer).execute();
            return ((TemplateAction) renderer).output;
        }
        return null;
    }

    public final boolean isFinished() {
        // True for redirects and for results without content, which render themselves.
        return (!(!redirect && contentReady));
    }

    public final void render() throws Exception {
        // Results with content are not executed here. getContent runs them instead.
        if (!isFinished()) {
            return;
        }
        renderer.execute();
    }
}
