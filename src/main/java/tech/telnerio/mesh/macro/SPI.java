package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names an SPI implementation, or the default implementation of an interface.
 */
@Documented
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SPI {
    /**
     * The name the implementation is registered under; on an interface, the default name.
     */
    String value() default "";

    /**
     * The annotation a compile plugin works on.
     */
    Class<?> meta() default Object.class;
}
