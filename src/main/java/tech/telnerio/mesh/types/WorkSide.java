/*
 * Serializable pair of src and dst strings plus a condition string; Lombok adds accessors,
 * equality, an empty constructor and one taking src, dst and condition in that order.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WorkSide implements Serializable {

    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "src") private String src;

    @Index(value = 1, name = "dst") private String dst;

    @Index(value = 2, name = "condition") private String condition;

}
