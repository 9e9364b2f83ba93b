/*
 * Describes a named route with a matcher, an int priority, service and filter lists, a proxy and a
 * nested DynamicOption, as a serializable bean.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import tech.telnerio.mesh.macro.Index;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@SuppressWarnings("unused")
public class DynamicRoute implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "name")
    private String name;

    @Index(value = 1, name = "matcher")
    private String matcher;

    @Index(value = 2, name = "priority")
    private int priority;

    @Index(value = 3, name = "services")
    private List<String> services;

    @Index(value = 4, name = "filters")
    private List<String> filters;

    @Index(value = 5, name = "proxy")
    private String proxy;

    /**
     * The nested option is compared, hashed and printed through DynamicOption's own Lombok
     * methods, and it must stay Serializable for the route to serialize.
     */
    @Index(value = 6, name = "option")
    private DynamicOption option;
}
