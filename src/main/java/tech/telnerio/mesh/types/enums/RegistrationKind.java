/*
 * Registration modes, each carrying a code and a text that Lombok exposes through generated
 * getters.
 */
package tech.telnerio.mesh.types.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 注册方式
 */
@Getter
@AllArgsConstructor
public enum RegistrationKind {

    /**
     * 单点运行方式
     */
    METADATA("metadata", ""),

    /**
     * 集群分层小mesh去中继运行方式
     */
    PROXY("proxy", ""),
    ;

    /**
     * Lowercase, unlike the constant names.
     */
    private final String code;

    private final String text;
}
