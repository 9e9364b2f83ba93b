/*
 * Pairs an id with an algorithm name and an expiry time at Index positions 0 to 2.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CrtRotateRequest implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "id")
    private String id;

    @Index(value = 1, name = "algo")
    private String algo;

    /**
     * Has no zone, and stays null when the object is built through the no-args constructor.
     */
    @Index(value = 2, name = "expire_at")
    private LocalDateTime expireAt;
}
