/*
 * Pairs a suite name with the raw csr bytes at Index positions 0 and 1.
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
public class CipherSuite implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "suite")
    private String suite;

    /**
     * Lombok equality compares this array by content through Arrays.equals.
     */
    @Index(value = 1, name = "csr")
    private byte[] csr;
}
