/*
 * Holds one KV value as raw bytes.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * A value of the KV store.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Body implements Serializable {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -1L;
    @Index(value = 0, name = "buffer") private byte[] buffer;
}
