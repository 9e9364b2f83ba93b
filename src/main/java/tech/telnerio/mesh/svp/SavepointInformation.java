/*
 * Serializable Lombok data holder with seven fields, each tagged with an @Index position from 1 to
 * 7, for which @Data generates accessors, equals, hashCode and toString.
 */
package tech.telnerio.mesh.svp;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class SavepointInformation implements Serializable {

    private static final long serialVersionUID = -7208546865712774704L;

    @Index(1)
    private String schema;

    @Index(2)
    private String grammar;

    @Index(3)
    private String expr;

    @Index(4)
    private Map<String, String> input;

    @Index(5)
    private Map<String, String> output;

    @Index(6)
    private String name;

    @Index(7)
    private long flags;

}
