/*
 * Holds two ids, each paired with a name, as a serializable Lombok bean of four string fields.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
@SuppressWarnings("unused")
public class DataLord implements Serializable {
    /**
     * A fixed value stops Java serialization from deriving a UID from the class shape.
     */
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "node_id")
    private String nodeId;

    @Index(value = 1, name = "node_name")
    private String nodeName;

    @Index(value = 2, name = "inst_id")
    private String instId;

    @Index(value = 3, name = "inst_name")
    private String instName;
}
