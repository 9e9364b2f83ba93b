package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 反向工程
 *
 */

@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Reverse {
    /**
     * 生成代码包名。必须项
     *
     * @return 包名，工程源代码编译生成目录
     */
    String value();


    /**
     * 渲染工程根目录。必须项
     *
     * @return 工程根目录
     */
    String pack();

    /**
     * @return 是否覆盖工程目录中已存在文件
     */
    boolean override() default false;
}
