package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the type to the dynamic properties under a prefix.
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dynamic {
    /**
     * The prefix the properties are bound under.
     */
    String value();
}
