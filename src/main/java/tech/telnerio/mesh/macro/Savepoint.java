package tech.telnerio.mesh.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs every call of the bean in a savepoint transaction.
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Savepoint {
    /**
     * Transaction timeout in milliseconds.
     */
    long timeout() default 60000;

    /**
     * Strict consistency mode.
     */
    boolean consistency() default true;

    /**
     * The transaction manager bean name.
     */
    String name() default "platformTransactionManager";
}
