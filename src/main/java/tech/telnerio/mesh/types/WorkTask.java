/*
 * Serializable holder of a WorkVertex, a reviewers list of Worker, a numeric status and a string
 * context map; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class WorkTask implements Serializable {

    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "vertex") private WorkVertex vertex;

    @Index(value = 1, name = "reviewers") private List<Worker> reviewers;

    @Index(value = 2, name = "status") private long status;

    @Index(value = 3, name = "context") private Map<String, String> context;

}
