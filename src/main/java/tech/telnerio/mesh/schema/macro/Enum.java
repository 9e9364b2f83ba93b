package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *
 * 该注解表示是否启用枚举工具接口
 *
 */
@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Enum {
    /**
     * 固定参数
     */
    int value() default 0;

    /**
     * 操作标识
     */
    String from() default "from";

    /**
     * 操作标识
     */
    String to() default "to";
}
