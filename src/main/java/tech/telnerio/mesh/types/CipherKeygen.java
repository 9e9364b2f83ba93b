/*
 * Bundles a CipherHello, a CipherSuite and a local identifier at Index positions 0 to 2, and is
 * the base that CipherRegen extends.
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
public class CipherKeygen implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "hello")
    private CipherHello hello;

    @Index(value = 1, name = "suite")
    private CipherSuite suite;

    @Index(value = 2, name = "local")
    private String local;
}
