/*
 * Serializable holder of bno and cno strings, a string context map and an applier Worker; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class WorkIntent implements Serializable {

    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "bno") private String bno;

    @Index(value = 1, name = "cno") private String cno;

    @Index(value = 2, name = "context") private Map<String, String> context;

    @Index(value = 3, name = "applier") private Worker applier;

}
