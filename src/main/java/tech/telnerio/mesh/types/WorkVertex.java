package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * A step of a workflow routine that a worker takes.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WorkVertex implements Serializable {
    private static final long serialVersionUID = -1L;
    /**
     * rno takes Index 0 and name takes Index 1, each Index name matching its field name.
     */
    @Index(value = 0, name = "rno") private String rno;
    @Index(value = 1, name = "name") private String name;
}
