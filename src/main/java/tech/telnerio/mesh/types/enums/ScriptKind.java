/*
 * Three kinds of Raw script, each holding a code and a text read through Lombok-generated getters.
 */
package tech.telnerio.mesh.types.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Raw的脚本类型
 */
@Getter
@AllArgsConstructor
public enum ScriptKind {

    /**
     * 是算数或者逻辑表达式
     */
    EXPRESSION("EXPRESSION", ""),

    /**
     * 数字代表的一个静态预设配置
     */
    VALUE("VALUE", ""),

    /**
     * 指向别的Raw的复杂js脚本
     */
    SCRIPT("SCRIPT", ""),
    ;

    /**
     * Matches each constant's own name exactly.
     */
    private final String code;

    private final String text;
}
