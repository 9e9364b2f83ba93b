/*
 * Wraps one map from string identifiers to raw key bytes.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CipherKey implements Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * Map equality compares these byte arrays by reference, not by content.
     */
    @Index(value = 0, name = "keys")
    private Map<String, byte[]> keys;
}
