package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 版本 配置
 *
 */

@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Version {
    /**
     * 类名
     *
     * @return 类名
     */
    String value() default "";

    /**
     * 版本 名
     *
     * @return 版本 名
     */
    String name() default "";

    /**
     * 版本
     *
     * @return 版本
     */
    String version() default "";
}
