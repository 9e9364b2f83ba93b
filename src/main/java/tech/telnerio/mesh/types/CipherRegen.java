/*
 * Extends CipherKeygen with a map of key bytes, and its equality also compares the inherited
 * fields.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * The all-args constructor takes only keys, so the inherited fields stay null until set.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class CipherRegen extends CipherKeygen implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "keys")
    private Map<String, byte[]> keys;
}
