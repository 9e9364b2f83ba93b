/*
 * Describes a workflow worker group by its gno and its name, tagged with @Index at positions 0 and
 * 1.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * A group of workers of the workflow.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WorkGroup implements Serializable {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -1L;
    @Index(value = 0, name = "gno") private String gno;
    @Index(value = 1, name = "name") private String name;
}
