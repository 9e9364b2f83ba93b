package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The statement a DAL method runs.
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SQL {
    /**
     * The statement.
     */
    String value();

    /**
     * The schema, when the DAL names none.
     */
    String schema() default "";

    /**
     * The grammar of the statement.
     */
    String grammar() default "";

    /**
     * Runs the statement once for each element of the argument.
     */
    boolean batch() default false;
}
