/*
 * Holds one branch keyed by an xid, with a schema, a grammar, an expression, its named arguments
 * and long flags, as a serializable Lombok bean.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
@SuppressWarnings("unused")
public class DtxBranch implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "xid")
    private String xid;

    @Index(value = 1, name = "schema")
    private String schema;

    @Index(value = 2, name = "grammar")
    private String grammar;

    @Index(value = 3, name = "expr")
    private String expr;

    /**
     * Every value in this map must itself be serializable, or serializing the branch throws
     * NotSerializableException.
     */
    @Index(value = 4, name = "args")
    private Map<String, Object> args;

    @Index(value = 5, name = "flags")
    private long flags;
}
