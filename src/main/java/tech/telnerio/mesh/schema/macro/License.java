package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 授权配置
 *
 */

@Inherited
@Documented
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
public @interface License {
    /**
     * @return 授权编码
     */
    String value();

    /**
     * @return 是否激活
     */
    boolean active() default false;
}
