package unnamed;

/**
 * Tipos de resposta
 */
public enum ResponseType {

    /**
     * Each constant pairs a generator type with the action type that serves it; callers read both
     * as providerType and rendererClass.
     */
    HTML (HtmlGenerator.class, TemplateAction.class),
    XML (Describable.class, XmlActionView.class),
    BINARY (SubmissionRequest.class, StreamDownloadAction.class),
    REDIRECT (ParameterSource.class, RedirectAction.class),
    JSON (JsonGenerator.class, JsonResponseAction.class);


    /**
     * Content-type strings kept beside the constants; no constant's pairing uses them here.
     */
    public static final String TEXT_HTML = "text/html";
    public static final String TEXT_XML = "text/xml";
    public static final String APPLICATION_JSON = "application/json";


    private ResponseType (Class generatorClazz, Class actionClazz) {
        providerType = generatorClazz;
        rendererClass = actionClazz;
    }


    public final Class getActionClass() {
        return rendererClass;
    }


	public final Class getGeneratorClass() {
		return providerType;
	}


    public final Class providerType;
    public final Class rendererClass;
}
