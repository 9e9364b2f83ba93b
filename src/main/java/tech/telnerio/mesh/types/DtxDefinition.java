/*
 * Holds an xid with a timeout, a schema and long flags as a serializable Lombok bean that shares
 * the xid and schema fields with DtxBranch.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.time.Duration;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
@SuppressWarnings("unused")
public class DtxDefinition implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "xid")
    private String xid;

    /**
     * java.time.Duration is serializable, so the timeout needs no extra handling.
     */
    @Index(value = 1, name = "timeout")
    private Duration timeout;

    @Index(value = 2, name = "schema")
    private String schema;

    @Index(value = 3, name = "flags")
    private long flags;
}
