/*
 * Registered service types, each with a code and a text behind Lombok getters.
 */
package tech.telnerio.mesh.types.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 注册的服务类型
 */
@Getter
@AllArgsConstructor
public enum ServiceKind {

    /**
     * 绑定基础模块对象方式提供/访问服务
     */
    Binding("Binding", ""),

    /**
     * Mesh代理服务
     */
    MPS("MPS", ""),
    ;

    /**
     * Equals the constant name, including its case.
     */
    private final String code;

    private final String text;
}
