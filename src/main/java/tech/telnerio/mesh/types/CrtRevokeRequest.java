/*
 * Pairs an id with an integer reason code at Index positions 0 and 1.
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
public class CrtRevokeRequest implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "id")
    private String id;

    /**
     * As a primitive int, it is 0 rather than null after the no-args constructor.
     */
    @Index(value = 1, name = "reason")
    private int reason;
}
