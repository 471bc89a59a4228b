package unnamed;

public @interface NoDocumentation {
}
