package unnamed;

/**
 * The description of a bean field that the action documentation shows, e.g.
 * <code>@FieldDescription(descricao = "NIF do contribuinte")</code>; DocumentationBuilder reads it
 * from the source.
 */
public @interface FieldDescription {
    String descricao();
}
