/*
 * Carries a cipher string, its Environ explanation and a node key at Index positions 0 to 2.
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
public class CommerceEnviron implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "cipher")
    private String cipher;

    /**
     * Environ must be Serializable for this object to serialize.
     */
    @Index(value = 1, name = "explain")
    private Environ explain;

    @Index(value = 2, name = "node_key")
    private String nodeKey;
}
