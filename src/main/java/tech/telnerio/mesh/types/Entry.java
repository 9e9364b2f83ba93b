/*
 * Pairs a KV key with its Body value, tagged with @Index as key at 0 and value at 1.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * A KV key with its value.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Entry implements Serializable {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -1L;
    @Index(value = 0, name = "key") private String key;
    @Index(value = 1, name = "value") private Body value;
}
