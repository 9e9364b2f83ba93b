package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a data access interface, or a reference to one.
 */
@Documented
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DAL {
    /**
     * The schema.
     */
    String value() default "";

    /**
     * The entities whose insert and update methods the ORM plugin adds.
     */
    Class<?>[] orm() default {};
}
