package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names and orders a field.
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Index {
    /**
     * The position of the field.
     */
    int value() default 0;

    /**
     * The name the field is written under, and its column name.
     */
    String name() default "";

    /**
     * Other names the field is read from.
     */
    String[] alias() default {};

    /**
     * A transparent field is never written or read.
     */
    boolean transparent() default false;

    /**
     * Part of the primary key.
     */
    boolean primary() default false;
}
