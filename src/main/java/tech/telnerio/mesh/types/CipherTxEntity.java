/*
 * Extends CipherEntity with a re_key byte array, and its equals and hashCode include the
 * superclass state too.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class CipherTxEntity extends CipherEntity implements Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * Compared by content in equals.
     */
    @Index(value = 0, name = "re_key")
    private byte[] reKey;
}
