/*
 * Identifies an institution by node id, institution id and name, all strings, in a Lombok bean.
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
public class Institution implements Serializable
{
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "node_id")
    private String            nodeId;

    @Index(value = 1, name = "inst_id")
    private String            instId;

    @Index(value = 2, name = "inst_name")
    private String            instName;
}
