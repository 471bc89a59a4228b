package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Leaves the action it marks out of the documentation; DocumentationBuilder reads it from the loaded class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface NoDocumentation {
}
