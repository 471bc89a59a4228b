package unnamed;

/**
 * Annotation carrying a tag value
 */
public @interface Tag {
   /**
    * The tag value
    */
   String value();
}
