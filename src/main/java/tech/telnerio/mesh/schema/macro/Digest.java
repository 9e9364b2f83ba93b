package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.slf4j.event.Level;

/**
 *
 * Log Builder 配置
 *
 */

@Inherited
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Digest {
    /**
     * LOG 名称
     *
     * @return LOG 名称
     */
    String value() default "";

    /**
     *
     *
     * LOG 级别
     *
     * @return 默认INFO
     */
    Level level() default Level.INFO;
}
