package tech.telnerio.mesh.schema.macro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * JavaDoc 配置
 *
 */

@Inherited
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface JavaDoc {
    /**
     * JavaDoc 类文件源码目录（相对）路径
     *
     * @return JavaDoc 配置文件生成目录相对路径
     */
    String[] value() default {""};


    /**
     * JavaDoc 类名
     *
     * @return JavaDoc 名
     */
    String name() default "";

    /**
     * 排除目录(含子目录)
     *
     * @return 排除目录
     */
    String[] exclude() default {};


    /**
     * 排除包名前缀(含子包名)
     *
     * @return 对应包名前缀
     */
    String[] ignore() default {"java", "javax", "org"};

    /**
     * 版本号
     *
     * @return Version
     */
    String version() default "1.0.0";
}
